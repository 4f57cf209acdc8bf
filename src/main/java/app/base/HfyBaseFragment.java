/*
 * Only declares the three fields, so they stay null until a subclass assigns them.
 */
package app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.account.UserSession;

import hfy.duanxing.qunfa.utils.HfyApplication;

/**
 * 页面片段基类：子页面在 onActivityCreated 中设置用户会话、应用和上下文
 */
public class HfyBaseFragment extends Fragment {

    public UserSession session;
    public HfyApplication appInstance;
    public Context context;
}
