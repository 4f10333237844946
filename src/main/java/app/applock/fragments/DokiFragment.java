/*
 * Fragment that inflates a toolbar layout and fills its DokiContentView with content keyed by the
 * device manufacturer, hiding that view's buttons. The toolbar's navigation icon acts as a back
 * button.
 */
package app.applock.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galberia.applock.R;

import dev.doubledot.doki.views.DokiContentView;

public class DokiFragment extends Fragment {

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_doki, viewGroup, false);
    }

    public final void onViewCreated(View view, Bundle bundle) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_backspace_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The host activity is null once the fragment is detached, so a late click does
                // nothing instead of crashing.
                if (DokiFragment.this.getActivity() != null) {
                    DokiFragment.this.getActivity().onBackPressed();
                }
            }
        });

        DokiContentView dokiContentView = (DokiContentView) view.findViewById(R.id.doki_view);
        if (dokiContentView != null) {
            // The key is the manufacturer name lower-cased with spaces turned into hyphens, so
            // "Foo Bar" becomes "foo-bar".
            dokiContentView.loadContent(Build.MANUFACTURER.toLowerCase().replace(" ", "-"));
            dokiContentView.setButtonsVisibility(false);
        }
    }
}
