/*
 * Supplies this module's entry screen to other modules. getMeFragment builds a new DynamicFragment
 * on each call, so every caller gets its own instance.
 */
package com.zenvedex.mobile.bought.api;

import androidx.fragment.app.Fragment;

import cn.britenor.provider.service.BoughtService;

import com.zenvedex.mobile.bought.fragment.DynamicFragment;

public class BoughtServiceImp implements BoughtService {

    @Override
    public Fragment getMeFragment() {
        return new DynamicFragment();
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

}
