package cn.britenor.provider.service;

import androidx.fragment.app.Fragment;

/**
 * Adds a second Fragment getter to IService, so implementations supply both fragments.
 */
public interface BoughtService extends IService{
    /**
     * 获取已购实现
     * @return 已购
     */
    Fragment getMeFragment();
}
