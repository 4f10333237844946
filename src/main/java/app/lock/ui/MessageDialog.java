/*
 * A confirmation dialog that keeps its text, icon, background and optional extra view in fields
 * and pushes them into the views in onCreate. A button whose text is still null when the dialog is
 * created is hidden. Clicks on either button go to the listener, and the dialog does not close
 * itself.
 */
package app.lock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galberia.applock.R;

/**
 * MessageDialog is a confirmation dialog with negative and positive callback
 */
public final class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the button clicks; while it is null, clicks do nothing.
     */
    public DialogActionListener listener;

    public ImageView iconView;

    public TextView titleView;

    public TextView bodyView;

    public Button positiveButton;

    public Button negativeButton;

    public LinearLayout contentLayout;

    public View backgroundView;

    public View customView;

    /**
     * These public fields are shown as they are unless they are changed before onCreate runs.
     */
    public String title = "Title";

    public String body = "Body";

    public String negativeText = null;

    public String positiveText = null;

    public int iconRes = R.drawable.ic_lock;

    /**
     * Holds a color resource id, not a color value; setBackgroundColor resolves it.
     */
    public int backgroundColor = R.color.gray_transparent;

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * Before onCreate the button is null and only the text is stored, and onCreate calls this
     * again to show it. For example, setNegativeText("Cancel") before show leaves a visible
     * "Cancel" button.
     */
    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like the negative setter: the text is stored until the view exists, then applied and
     * made visible.
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so the listener must do that if it is needed.
        switch (v.getId()) {
            case R.id.button_positive:
                if (listener != null) {
                    listener.onPositiveClick();
                }
                break;
            case R.id.button_negative:
                if (listener != null) {
                    listener.onNegativeClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_msg_box);
        // Guarded because getWindow can return null.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        iconView = (ImageView) findViewById(R.id.icon);
        contentLayout = (LinearLayout) findViewById(R.id.message_container);
        titleView = (TextView) findViewById(R.id.text_title);
        bodyView = (TextView) findViewById(R.id.bodyText);
        positiveButton = (Button) findViewById(R.id.button_positive);
        negativeButton = (Button) findViewById(R.id.button_negative);
        backgroundView = findViewById(R.id.root_layout);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // A null text hides the button with GONE, so it takes no space; setting only positiveText
        // gives a single button.
        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            setNegativeText(negativeText);
        }

        if (positiveText == null) {
            positiveButton.setVisibility(View.GONE);
        } else {
            setPositiveText(positiveText);
        }

        // These calls replay the stored fields into the views found above; the setters are
        // private, so this is the only point where they reach the views.
        setTitle(title);
        setBody(body);
        setIcon(iconRes);
        setBackgroundColor(backgroundColor);
        setCustomView(customView);
    }

    private MessageDialog setTitle(String text) {
        this.title = text;
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    private MessageDialog setBody(String text) {
        this.body = text;
        if (bodyView != null) {
            bodyView.setText(text);
        }
        return this;
    }

    private MessageDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (backgroundView != null) {
            // getColor turns the resource id into the actual color.
            backgroundView.setBackgroundColor(getContext().getResources().getColor(color));
        }
        return this;
    }

    private MessageDialog setIcon(int icon) {
        this.iconRes = icon;
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
        return this;
    }

    private MessageDialog setCustomView(View customView) {
        this.customView = customView;
        // A null custom view leaves the container as it was inflated.
        if (contentLayout != null && customView != null) {
            contentLayout.addView(customView);
        }
        return this;
    }

    public interface DialogActionListener {

        void onNegativeClick();

        void onPositiveClick();
    }
}
