/*
 * Fragment base that builds its root view once and reuses it. On the first onCreateView, the
 * subclass's no-arg onCreate must call setContentView or an exception is thrown. Later calls
 * detach the cached view from its old parent and return it.
 */
package com.torsarex.shakefun.ui.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View mInstanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;
        if (mInstanceView != null) {
            // A view cannot have two parents, so the cached view is removed from its previous
            // container before it is returned again.
            ViewGroup layout = (ViewGroup) mInstanceView.getParent();
            if (layout != null) {
                layout.removeView(mInstanceView);
            }
            view = getInstanceView();
        } else {
            onCreate();
            checkInstanceView();
            view = getInstanceView();
        }
        return view;
    }

    private View getInstanceView() {
        return mInstanceView;
    }

    private void checkInstanceView(){
        if(mInstanceView == null){
            throw new RuntimeException("请在oncreate()方法中调用setContentViewe!");
        }
    }

    protected abstract void onCreate();

    public void setContentView(View view){
        mInstanceView = view;
    }

    public void setContentView(int layoutId){
        mInstanceView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    public View findViewById(int id){
        return mInstanceView.findViewById(id);
    }
}
