package com.alnoro.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alnoro.R;

/**
 * Inflates getLayoutId() and binds its views; the messages and fragments go through the host
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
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

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            host().showToast(message);
        }
    }

    public void showProgress() {
        if (getActivity() != null) {
            host().showProgress();
        }
    }

    public void setProgressMessage(String message) {
        if (getActivity() != null) {
            host().setProgressMessage(message);
        }
    }

    public void hideProgress() {
        if (getActivity() != null) {
            host().hideProgress();
        }
    }

    public void showNoInternetMessage() {
        if (getActivity() != null) {
            host().showNoInternetMessage();
        }
    }

    /**
     * Pushes fragment in the container of the page host: a page inside another fragment goes
     * through its parent; a fragment with its own fragmentContainer (the home with its tabs) shows
     * it there; otherwise the activity's container, on the activity's back stack.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).showFragment(fragment, addToBackStack, tag);
        } else if (getView() != null && getView().findViewById(R.id.fragmentContainer) != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        } else {
            host().showFragment(fragment, addToBackStack, tag);
        }
    }

    /**
     * Called by a host fragment when the data this fragment shows is ready.
     */
    public void onDataReady() {
    }
}
