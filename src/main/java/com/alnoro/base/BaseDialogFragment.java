/*
 * Base for dialog fragments: onCreateView inflates the subclass's layout and binds its views with
 * ButterKnife, and onDestroyView unbinds them. The message and progress helpers forward to the
 * host activity and do nothing once the dialog is detached. The two setListener overloads store
 * callbacks for subclasses; which one runs is picked by the argument's static type.
 */
package com.alnoro.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoro.listener.FragmentViewListener;
import com.alnoro.listener.ViewActionListener;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId() and binds its views; reports to a ViewActionListener (listener) and a
 * FragmentViewListener (presenter).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected ViewActionListener listener;
    protected FragmentViewListener presenter;
    /**
     * Set in onCreateView and cleared in onDestroyView, so the bindings live only as long as the
     * view.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void showToast(String message) {
        // The cast assumes the host activity extends BaseActivity; any other host throws
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showToast(message);
        }
    }

    public void showProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    public void showNoInternetMessage() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showNoInternetMessage();
        }
    }

    public void showDialog(FragmentManager manager) {
        // Uses the class's simple name as tag, so each dialog subclass has its own tag.
        show(manager, getClass().getSimpleName());
    }

    public void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    public void setListener(FragmentViewListener presenter) {
        this.presenter = presenter;
    }
}
