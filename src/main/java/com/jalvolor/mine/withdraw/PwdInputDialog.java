/*
 * Shows a password field in a dialog and passes the text to the listener as soon as it reaches six
 * characters, then switches to a loading state that disables input. On failure the owner calls
 * showLoading(false) to clear the field for another try; otherwise the owner dismisses the dialog.
 * Closing hides the keyboard before dismissing, while the field's window token is still attached.
 */
package com.jalvolor.mine.withdraw;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvolor.mine.R;

/**
 * 支付密码输入框：输满6位即交给 listener 并显示提交中
 */
public class PwdInputDialog extends DialogFragment {

    public interface OnPwdCompleteListener {
        void onComplete(String pwd);
    }

    private OnPwdCompleteListener listener;
    private EditText pwdInput;
    private View loadingView;

    /**
     * Must be set before six characters are typed; with no listener, a full entry does nothing.
     */
    public void setListener(OnPwdCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pwd_input, container, false);
        pwdInput = view.findViewById(R.id.et_pwd_input);
        loadingView = view.findViewById(R.id.pb_pwd_loading);
        view.findViewById(R.id.tv_pwd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        pwdInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six triggers a submit; the setText("") in showLoading fires this watcher
                // again with length 0, which is ignored.
                if (s.length() == 6 && listener != null) {
                    showLoading(true);
                    listener.onComplete(s.toString());
                }
            }
        });
        return view;
    }

    /**
     * 提交中时不能再输入；提交失败后清空密码重新输入
     */
    public void showLoading(boolean loading) {
        // Before onCreateView has run there are no views, so the call is ignored.
        if (pwdInput == null) {
            return;
        }
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        pwdInput.setEnabled(!loading);
        if (!loading) {
            pwdInput.setText("");
        }
    }

    public void hideKeyboard() {
        if (pwdInput != null && getActivity() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
        }
    }
}
