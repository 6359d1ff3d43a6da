/*
 * Dialog that asks the user for a name. onCreate inflates the layout, makes this dialog the click
 * listener for the submit and close images, and sizes the window to 90% of the screen width.
 * Submitting empty text shows a toast and stops there. Non-empty text goes to the registered
 * InputCallback, and the dialog stays open. Close dismisses the dialog.
 */
package app.launch;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jh.nxrs.mi.R;

import app.charge.decode.util.text.StringDecoder;

public class InputDialog extends Dialog implements View.OnClickListener {
    public EditText inputField;
    public ImageView submitView;
    public ImageView closeView;
    public LayoutInflater inflater;
    public InputCallback callback;

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface InputCallback {
        void onSubmit(String name);
    }

    @Override
    public void onClick(View v) {
        // Every click fades the tapped view in from transparent over 300 ms before the id check,
        // so this runs for both buttons.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
        if (v.getId() == R.id.iv_submit) {
            String name = inputField.getText().toString();
            // isEmpty only catches zero-length text, so whitespace-only input passes through
            // unchanged.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 87), Toast.LENGTH_SHORT).show();
                return;
            }
            // If setCallback was never called, a valid submit does nothing visible.
            if (callback != null) {
                callback.onSubmit(name);
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        // Looks up a system service by a decoded name and casts the result to LayoutInflater.
        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 79));
        // Inflating with a null parent drops the root's XML layout params, which is why
        // setWidthRatio sets the window size in code.
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.dialog_input, null);

        closeView = parent.findViewById(R.id.iv_close);
        inputField = parent.findViewById(R.id.et_input);
        submitView = parent.findViewById(R.id.iv_submit);
        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        setContentView(parent);
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, a 1080 px wide display with ratio 0.9 gives 972; the int cast truncates any
        // fraction.
        params.width = (int) (displayWidth * ratio);
        window.setAttributes(params);
    }
}
