/*
 * Base service contract: each implementation hands out a Fragment to display.
 */
package cn.britenor.provider.service;

import androidx.fragment.app.Fragment;

public interface IService {
    Fragment getFragment();
}
