/*
 * Builds the full-screen rating prompt that AppRaterTime shows, with an inflated layout and Yes
 * and No buttons. setContext and setEditor must be called before the dialog is shown. Either
 * button sets "dontshowagain" through the shared editor, so AppRaterTime never prompts again. Yes
 * also opens the store page.
 */
package mobile.visuals.hypnotic.mandala.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import mobile.visuals.hypnotic.mandala.R;

public class RaterFragment extends DialogFragment {
    private Context context;
    private SharedPreferences.Editor editor;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The light, title-less full-screen theme makes the prompt cover the whole screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()), android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.ratelayout, null);
        builder.setView(view)
                .setPositiveButton(HtmlCompat.fromHtml("<font color='#333333'>Yes</font>",HtmlCompat.FROM_HTML_MODE_LEGACY),
                    (dialog, id) -> {
                    // The setters' values are not kept in the fragment's arguments, so one rebuilt
                    // by the system has a null editor. In that case this check skips the write.
                    if(editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        // commit writes at once, so the flag is already stored before the store
                        // page opens.
                        editor.commit();
                    }
                    if(context != null) {
                        // Opens the store page for APP_PNAME through the market: scheme. Where no
                        // installed app handles that URI, the prompt just closes.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRaterTime.APP_PNAME)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(HtmlCompat.fromHtml("<font color='#FF7F27'>No</font>",HtmlCompat.FROM_HTML_MODE_LEGACY),
                        (dialog, id) -> {
                        // No also stops future prompts. Closing the dialog without either button
                        // leaves the flag unset, so the prompt returns on the next launch.
                        if(editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                dialog.dismiss();
            });
        return builder.create();
    }
}
