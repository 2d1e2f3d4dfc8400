/*
 * Lets subclasses build their view through one abstract method, which onCreateView calls with its
 * own arguments and whose result it returns unchanged.
 */
package networktool.wifiscanner.wifianalyzer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose view comes from initFragmentView.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The returned view becomes the fragment's root; a null return leaves the fragment without a
     * view.
     */
    public abstract View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
