/*
 * Gives the app one shared entry point for stored data. Most calls forward to the library's
 * DataManager. Login user info and level are stored as Gson JSON under fixed keys. Browse history
 * is kept as one JSON map from a day key to that day's entries. savaHistory reads, edits and
 * rewrites the whole map on each call, keeping the current day first and each document once per
 * day, newest first. getHistory parses the map and flattens it into a single list with a header
 * entry before each day.
 */
package com.zenvedex.mobile.component;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.model.LevelBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据管理中心
 */

public class DataManager {


  private static DataManager singleton;

  /**
   * Created lazily on first call; the lock is taken only while the instance is still null.
   */
  public static DataManager getInstance() {
    if (singleton == null) {
      synchronized (DataManager.class) {
        if (singleton == null) {
          singleton = new DataManager();
        }
      }
    }
    return singleton;
  }

  /**
   * Each of the plain accessors below forwards unchanged to the library singleton.
   */
  public void encodeString(String key, String value) {
    cn.britenor.library.core.DataManager.getInstance().encodeString(key, value);
  }

  public void encodeBooean(String key, Boolean value) {
    cn.britenor.library.core.DataManager.getInstance().encodeBooean(key, value);
  }

  public boolean decodeBoolean(String key) {
    return cn.britenor.library.core.DataManager.getInstance().decodeBoolean(key);
  }

  public String decodeString(String key) {
    return cn.britenor.library.core.DataManager.getInstance().decodeString(key);
  }

  public String decodeString(String key, String mIstDefaul) {
    return cn.britenor.library.core.DataManager.getInstance().decodeString(key, mIstDefaul);
  }

  public void setCurrentItem(int currentItem) {
    cn.britenor.library.core.DataManager.getInstance().setCurrentItem(currentItem);

  }

  public int getCurrentItem() {
    return cn.britenor.library.core.DataManager.getInstance().getCurrentItem();
  }

  //设置登录用户信息
  public void setUserInfo(SubmitBean submitBean) {
    Gson gson = new Gson();
    // The whole bean is written as JSON, replacing any earlier login data.
    encodeString("USER_INFO", gson.toJson(submitBean, SubmitBean.class));
  }

  public void setUserLevelInfo(LevelBean levelBean) {
    Gson gson = new Gson();
    encodeString("USER_LEVEL_INFO", gson.toJson(levelBean, LevelBean.class));
  }


  //清除用户信息
  public void clearUserInfo() {
    // Both keys are blanked rather than removed; USER_LEVEL_INFO is left as it was.
    encodeString("USER_INFO", "");
    encodeString("APP_TOKEN", "");
  }

  public SubmitBean getUserInfo() {
    String userInfoStr = decodeString("USER_INFO");
    Gson gson = new Gson();
    // Gson returns null for null or empty input, so after clearUserInfo this method returns null.
    SubmitBean submitBean = gson.fromJson(userInfoStr, SubmitBean.class);
    return submitBean;
  }

  public LevelBean getUserLevelInfo() {
    String userInfoStr = decodeString("USER_LEVEL_INFO");
    Gson gson = new Gson();
    LevelBean submitBean = gson.fromJson(userInfoStr, LevelBean.class);
    return submitBean;
  }

  /**
   * 保存浏览记录
   */
  public void savaHistory(BrowserHistoryBean bean) {
    // The whole history is read, edited in memory and written back on each save.
    String data = cn.britenor.library.core.DataManager.getInstance().getHelper().getAsString("SAVE_HISTORY");
    Map<String, List<BrowserHistoryBean>> map;
    if (!TextUtils.isEmpty(data)) {
      Gson gson = new Gson();
      // Parsed as a LinkedHashMap so that days keep the order in which they were stored.
      map = gson.fromJson(data, new TypeToken<LinkedHashMap<String, List<BrowserHistoryBean>>>() {
      }.getType());
      //如果有当前天的数据
      List<BrowserHistoryBean> currentTime = map.get(bean.getTime());
      // The first entry with the same docId is removed and the bean is put at the front. For
      // example, saving A into [B, A] gives [A, B].
      if (currentTime != null && currentTime.size() > 0) {
        int currnetIndex = -1;
        for (int i = 0; i < currentTime.size(); i++) {
          BrowserHistoryBean history = currentTime.get(i);
          //如果有当前这条数据，删除，
          if (history.getDocId().equals(bean.getDocId())) {
            currnetIndex = i;
            break;
          }
        }
        if (currnetIndex != -1) {
          currentTime.remove(currnetIndex);
        }
        //添加到最新
        currentTime.add(0, bean);
      } else {
        currentTime = new ArrayList<>();
        currentTime.add(bean);
      }
      //当前天的记录放在最前
      Map<String, List<BrowserHistoryBean>> ordered = new LinkedHashMap<>();
      // The map is rebuilt with the bean's day first and the other days after it in their old
      // order. The day is removed from the old map first so that putAll cannot overwrite the new
      // list.
      ordered.put(bean.getTime(), currentTime);
      map.remove(bean.getTime());
      ordered.putAll(map);
      map = ordered;
    } else {
      // The first save starts a one-day map; order only matters once there are several days.
      List<BrowserHistoryBean> todayList = new ArrayList<>();
      todayList.add(bean);
      map = new HashMap<>();
      map.put(bean.getTime(), todayList);
    }
    String toJson = new Gson().toJson(map);
    cn.britenor.library.core.DataManager.getInstance().getHelper().put("SAVE_HISTORY", toJson);
  }

  /**
   * 取出浏览记录
   */
  public List<BrowserHistoryBean> getHistory() {
    String historyData = cn.britenor.library.core.DataManager.getInstance().getHelper().getAsString("SAVE_HISTORY");
    MLog.d("ttt", "取出来的数据==" + historyData);
    List<BrowserHistoryBean> historyBeanList = new ArrayList<>();
    Map<String, List<BrowserHistoryBean>> map;
    Gson gson = new Gson();
    map = gson.fromJson(historyData, new TypeToken<LinkedHashMap<String, List<BrowserHistoryBean>>>() {
    }.getType());

    if (map != null) {
      //如果有缓存数据，每天的记录前插入一条日期标题
      for (Map.Entry entry : map.entrySet()) {
        // Each day gets a header bean with only its time set and type 0. For example, {d2:[C],
        // d1:[A,B]} becomes [header d2, C, header d1, A, B]. Nothing is stored when there is no
        // data, since the map is then null.
        BrowserHistoryBean todayTime = new BrowserHistoryBean();
        todayTime.setTime((String) entry.getKey());
        todayTime.setType(0);
        List<BrowserHistoryBean> historyBeans = (List<BrowserHistoryBean>) entry.getValue();
        // The header is inserted into the list just parsed from JSON, so stored data is not
        // changed.
        historyBeans.add(0, todayTime);
        historyBeanList.addAll(historyBeans);
      }
    }
    MLog.d("ttt", "取出来的数据==" + historyData + "解析成的map" + map);
    return historyBeanList;
  }

  public void clearHistory() {
    // Clearing is left wholly to the library DataManager.
    cn.britenor.library.core.DataManager.getInstance().clearHistory();
  }

  //保存app的一些cache数据
  public void setAppCache(String key, String value) {
    cn.britenor.library.core.DataManager.getInstance().setAppCache(key, value);
  }

  public String getAppCache(String key,String defaultStart) {
    return cn.britenor.library.core.DataManager.getInstance().getAppCache(key,defaultStart);
  }

  //保存最近一次打开的年份
  public void savaMagazineYear(String year) {
    // Stored as a plain string; getMagazineYear returns the same value unchanged.
    encodeString("SAVA_MAGAZINE_YEAR", year);
  }

  public String getMagazineYear() {
    return decodeString("SAVA_MAGAZINE_YEAR");
  }
}
