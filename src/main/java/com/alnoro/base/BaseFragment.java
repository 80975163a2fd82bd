package com.alnoro.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoro.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
     * Shows fragment through the activity's fragment manager, in the home screen's inner container
     * (fragment_home's homeContainer) while the home screen is shown, so HomeFragment stays under
     * its tag, else in the activity's container. With addToBackStack the entry, named by the tag,
     * goes on the activity's back stack.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
        int container = getActivity().findViewById(R.id.homeContainer) != null ? R.id.homeContainer : R.id.fragmentContainer;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .replace(container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called by a host fragment when the data this fragment shows is ready.
     */
    public void onDataReady() {
    }
}
