/*
 * Fragment showing a horizontal, self-scrolling guide of five illustrated steps plus a button tied
 * to an accessibility check. onViewCreated builds the step list, attaches it through GuideAdapter,
 * starts a slow smooth scroll to the last step and installs RecyclerTouchListener, which calls
 * stopScroll on recyclerView when the user touches down. The fragment is the button's click
 * listener; onClick either clears MainActivity.lockOnResume or opens the system Settings screen.
 */
package app.applock.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.GuideAdapter;
import adapters.GuideItem;
import app.support.PermissionUtils;

import com.galberia.applock.R;
import com.galberia.applock.activities.MainActivity;

import java.util.ArrayList;

public class SettingsFragment2 extends Fragment implements View.OnClickListener {
    public Button settingsButton;
    public ArrayList<GuideItem> items;
    public GuideAdapter adapter;
    public RecyclerView recyclerView;

    public final void onClick(View view) {
        if (view.getId() == R.id.button_first) {
            // When PermissionUtils.isAccessibilitySettingsOn reports true, no screen is opened;
            // only the static lockOnResume flag is cleared.
            if (PermissionUtils.isAccessibilitySettingsOn(getContext())) {
                MainActivity.lockOnResume = false;
            } else {
                Context context = getContext();
                Intent intent = new Intent("android.settings.SETTINGS");
                // NEW_TASK starts the Settings screen in a new task; any exception from
                // startActivity, such as ActivityNotFoundException, is printed and swallowed,
                // leaving the fragment unchanged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_settings_2, viewGroup, false);
    }

    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.settingsButton = (Button) view.findViewById(R.id.button_first);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_keyboard_backspace_24);
        // Prefixes a fixed word to whatever title the layout gave the toolbar.
        toolbar.setTitle("Huawei " + toolbar.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (SettingsFragment2.this.getActivity() != null) {
                    SettingsFragment2.this.getActivity().onBackPressed();
                }
            }
        });
        ArrayList<GuideItem> arrayList = new ArrayList<>();
        this.items = arrayList;

        // Five steps in display order; the last two share one title string and differ only in
        // description and image.
        arrayList.add(new GuideItem(getContext().getString(R.string.lock_mode), getContext().getString(R.string.mode_title), R.drawable.guide_step_1));
        this.items.add(new GuideItem(getContext().getString(R.string.app_lock), getContext().getString(R.string.app_lock_description), R.drawable.guide_step_2));
        this.items.add(new GuideItem(getContext().getString(R.string.change_password), getContext().getString(R.string.change_password_details), R.drawable.guide_step_3));
        this.items.add(new GuideItem(getContext().getString(R.string.intruded_handling), getContext().getString(R.string.intruder_camera_description), R.drawable.guide_step_4));
        this.items.add(new GuideItem(getContext().getString(R.string.intruded_handling), getContext().getString(R.string.intruder_description), R.drawable.guide_step_5));

        this.settingsButton.setOnClickListener(this);
        // Orientation 0 is horizontal and the layout is not reversed, so the steps are laid out in
        // a row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.recyclerView.setLayoutManager(layoutManager);
        GuideAdapter guideAdapter = new GuideAdapter(getContext(), this.items);
        this.adapter = guideAdapter;
        this.recyclerView.setAdapter(guideAdapter);
        // slowly scroll through the steps up to the last one
        int size = this.adapter.items.size() - 1;
        // The target is the last position, 4 with five items; at CenteredSmoothScroller's 5 ms per
        // pixel, each 1000 px of travel takes about 5 seconds.
        RecyclerView.SmoothScroller centeredSmoothScroller = new CenteredSmoothScroller(getContext());
        centeredSmoothScroller.setTargetPosition(size);
        layoutManager.startSmoothScroll(centeredSmoothScroller);
        // Any touch down from here on calls stopScroll and ends the pass early; nothing here
        // restarts it.
        this.recyclerView.setOnTouchListener(new RecyclerTouchListener(this));
    }
}
