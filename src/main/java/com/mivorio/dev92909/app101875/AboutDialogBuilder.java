/*
 * Builds the About dialog. It reads the installed version from the package manager and inflates
 * the about layout under a themed context. It then fills the text views from HTML string resources
 * and puts one click listener on both image views. Finally it wraps the view in an AlertDialog
 * with a single OK button. Each view lookup is null-checked, so a layout without one of these ids
 * still yields a dialog. NameNotFoundException from the version lookup is thrown on to the caller.
 */
package com.mivorio.dev92909.app101875;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogBuilder {
	static AlertDialog createAboutDialog(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // This fails only if the app's own package cannot be found, and the exception is passed on
        // rather than caught.
        PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String name = context.getString(R.string.app_name);
        String title = String.format("About %s", name);
        
        // Inflating and building through the wrapper applies the AboutDialog style to both the
        // custom view and the dialog, while strings still come from the plain context.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AboutDialog);
        
        View view = View.inflate(wrapper, R.layout.about_dialog, null);
        TextView tv = (TextView)view.findViewById(R.id.app_version);
        if (tv != null) {
        	// The version name is substituted into the format resource first, and the result is
        	// then parsed as HTML.
        	tv.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version,pInfo.versionName)));
        }
        tv = (TextView)view.findViewById(R.id.app_developer);
        if (tv != null) {
        	// LinkMovementMethod is what makes anchors in the HTML text respond to taps.
        	tv.setMovementMethod(LinkMovementMethod.getInstance());
        	tv.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by_as_link)));
        	tv.setVisibility(View.VISIBLE);
        } 
        // One listener instance is shared by the logo and the banner.
        MivorioClickListener listener = new MivorioClickListener(context);

        View sep = view.findViewById(R.id.about_separator);
        if (sep != null) {
        	// The separator is hidden whenever the layout contains it.
        	sep.setVisibility(View.GONE);
        }

        tv = (TextView)view.findViewById(R.id.about_mivorio);
        if (tv != null) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        	tv.setText(Html.fromHtml(context.getString(R.string.about_dialog_mivorio_blurb)));
        }
        View img = view.findViewById(R.id.mivorio_logo);
        if (img != null) {
        	img.setOnClickListener(listener);
        }
        img = view.findViewById(R.id.mivorio_banner);
        if (img != null) {
        	img.setOnClickListener(listener);
        }
        // A null OK listener means the button just dismisses the dialog.
        return new AlertDialog.Builder(wrapper)
        	.setTitle(title)
	       	.setView(view)
	       	.setPositiveButton(android.R.string.ok, null)
	       	.setIcon(R.drawable.ic_launcher_icon)
	       	.create();
	}
}
