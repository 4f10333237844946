/*
 * A cancelable, full-width dialog fragment with two buttons: dismiss closes only the dialog, and
 * exit closes it and finishes the host activity. onViewCreated finds both buttons and registers
 * the fragment as their listener, and onClick tells them apart by view id.
 */
package app.lock.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.galberia.applock.R;

public class BannerDialogFragment extends DialogFragment implements View.OnClickListener {

    public Button exitButton;

    public Button dismissButton;

    @Override
    public void onClick(View v) {

        // Without a host activity neither branch can act, so a click that arrives after detachment
        // is dropped.
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {

            case R.id.button_dismiss:
                // Removing the listener before closing means a second quick tap on the same button
                // does nothing.
                v.setOnClickListener(null);
                dismiss();
                break;

            case R.id.button_exit:
                v.setOnClickListener(null);
                // The state-loss variant lets the dismiss go ahead even if the activity's state is
                // already saved, and the activity finishes right after.
                dismissAllowingStateLoss();
                getActivity().finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated and becomes the dialog's
        // content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View v = inflater.inflate(R.layout.dialog_banner, null);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the full screen width, and the height follows the
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exitButton = (Button) view.findViewById(R.id.button_exit);
        dismissButton = (Button) view.findViewById(R.id.button_dismiss);

        dismissButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

    }
}
