package mobile.visuals.hypnotic.mandala.fragments;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

public class PrefsFragment extends PreferenceFragmentCompat {
  /**
   * Points at the fragment from the most recent newInstance call, whether or not it is shown.
   */
  public static PrefsFragment m_currentInstance = null;
  private static final String PAGE_ID = "Settings";
  /**
   * This is static, so the last newInstance call picks the XML for every instance that builds its
   * preferences afterwards.
   */
  private static int m_xmlToSet;

  public static PrefsFragment newInstance(String page, int xmlToSet) {
    m_xmlToSet = xmlToSet;
    PrefsFragment fragment = new PrefsFragment();
    Bundle args = new Bundle();
    args.putString(PAGE_ID, page);
    fragment.setArguments(args);
    m_currentInstance = fragment;
    return fragment;
  }

  public static PrefsFragment newInstance(int xmlToSet) {
    m_xmlToSet = xmlToSet;
    m_currentInstance = new PrefsFragment();
    return m_currentInstance;
  }

  @Override
 public Fragment getCallbackFragment() {
   return this;
 }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    try {
      // If this throws for any reason, the same XML is added again without rootKey. A missing
      // resource is only printed, and creation carries on.
      setPreferencesFromResource(m_xmlToSet, rootKey);
    } catch(Exception ex1) {
      try {
        addPreferencesFromResource(m_xmlToSet);
      } catch (Resources.NotFoundException nfe) {
        nfe.printStackTrace();
      }
    }
    ((OnPreferenceCreated)Objects.requireNonNull(getActivity())).postPreferenceCreation();
  }

  public interface OnPreferenceCreated {

    void postPreferenceCreation();
  }

}
