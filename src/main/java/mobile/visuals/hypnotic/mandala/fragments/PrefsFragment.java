package mobile.visuals.hypnotic.mandala.fragments;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

public class PrefsFragment extends PreferenceFragmentCompat {
  /**
   * Points at the fragment from the most recent newInstance call, or at the last one to build its
   * preferences, as one that the system rebuilds does.
   */
  public static PrefsFragment m_currentInstance = null;
  private static final String PAGE_ID = "Settings";
  private static final String XML_ID = "xml";
  /**
   * The XML of the last fragment to build its preferences; each fragment keeps its own in its
   * arguments, so that one rebuilt by the system finds it again.
   */
  private static int m_xmlToSet;

  public static PrefsFragment newInstance(String page, int xmlToSet) {
    m_xmlToSet = xmlToSet;
    PrefsFragment fragment = new PrefsFragment();
    Bundle args = new Bundle();
    args.putString(PAGE_ID, page);
    args.putInt(XML_ID, xmlToSet);
    fragment.setArguments(args);
    m_currentInstance = fragment;
    return fragment;
  }

  public static PrefsFragment newInstance(int xmlToSet) {
    m_xmlToSet = xmlToSet;
    m_currentInstance = new PrefsFragment();
    Bundle args = new Bundle();
    args.putInt(XML_ID, xmlToSet);
    m_currentInstance.setArguments(args);
    return m_currentInstance;
  }

  @Override
 public Fragment getCallbackFragment() {
   return this;
 }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    m_xmlToSet = requireArguments().getInt(XML_ID);
    m_currentInstance = this;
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
