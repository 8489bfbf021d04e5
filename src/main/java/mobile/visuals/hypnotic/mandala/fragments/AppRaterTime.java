/*
 * Counts app launches in the private "apprater301" preferences and, from the third launch on,
 * shows a RaterFragment unless "dontshowagain" is set. The fragment gets this class's editor, so
 * its answer is written to the same file. Call app_launched once per launch; the context must be a
 * MainMenuActivity.
 */
package mobile.visuals.hypnotic.mandala.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import mobile.visuals.hypnotic.mandala.contexts.MainMenuActivity;

public class AppRaterTime {
    final static String APP_PNAME = "mobile.visuals.hypnotic.mandala";

    private final static int LAUNCHES_UNTIL_PROMPT = 3;
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private final Context mContext;

    public AppRaterTime(Context context) {
        mContext = context;
        // The private "apprater301" file holds launch_count and dontshowagain.
        // RaterFragment writes to the same file through this editor.
        prefs = mContext.getSharedPreferences("apprater301", Context.MODE_PRIVATE);
        if (prefs != null){
            editor = prefs.edit();
            editor.apply();
        }
    }

    public void app_launched() {
        if (prefs == null || editor == null) return;

        if (prefs.getBoolean("dontshowagain",false)) { return ; }

        // The stored count is raised before the check, so a stored 2 becomes 3 and the prompt
        // shows on that launch.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            RaterFragment raterFragment = new RaterFragment();
            raterFragment.setContext(mContext);
            raterFragment.setEditor(editor);
            // The cast requires the constructor's context to be a MainMenuActivity.
            raterFragment.show(((MainMenuActivity) mContext).getSupportFragmentManager(), "promoter");
        }
        editor.commit();
    }
}
