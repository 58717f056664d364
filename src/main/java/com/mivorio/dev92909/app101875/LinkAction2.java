package com.mivorio.dev92909.app101875;

/**
 * Choices for what happens when a feed link is opened.
 */
enum LinkAction2 {
    SHOW_RSS_CONTENT,
    OPEN_LINK_IN_APP,
    OPEN_LINK_IN_BROWSER
}
