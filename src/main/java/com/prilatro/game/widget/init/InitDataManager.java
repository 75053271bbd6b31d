/*
 * Stores the init response in LitePal tables for tabs, menus and agreements, each table replaced
 * as a whole. It also builds the device parameter map for the init request and can load a bundled
 * fallback response from the asset named "data".
 */
package com.prilatro.game.widget.init;

import app.common.FileUtils;
import app.common.ObjectUtils;
import lib.sdk.core.device.DeviceModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilatro.game.biz.init.resp.AgreementResult;
import com.prilatro.game.biz.init.resp.InitResult;
import com.prilatro.game.biz.init.resp.MenuResult;
import com.prilatro.game.biz.init.resp.TabResult;
import com.prilatro.game.dao.AgreementModel;
import com.prilatro.game.dao.MyMenuModel;
import com.prilatro.game.dao.TabListModel;
import com.prilatro.game.info.DeviceRequestData;
import com.prilatro.game.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class InitDataManager {

  /**
   * A null list returns without changes. An empty list also leaves the stored rows, because
   * deletion happens only when there is something to save. Otherwise every row is deleted and the
   * new list is saved, so the table mirrors the latest response.
   */
  void saveAgreements(InitResult initResult) {
    AgreementModel agreementModel;
    if (initResult.getAgreement() == null) {
      return;
    }
    List<AgreementModel> models = new ArrayList<>();
    for (int i = 0; i < initResult.getAgreement().size(); i++) {
      AgreementResult agreementResult = initResult.getAgreement().get(i);
      agreementModel = new AgreementModel(agreementResult.getKey(), agreementResult.getDescription(), agreementResult.getValue());
      models.add(agreementModel);
    }
    if (models.size() > 0) {
      LitePal.deleteAll(AgreementModel.class);
      LitePal.saveAll(models);
    }
  }

  /**
   * Same replace rule as saveAgreements, applied to the menu table.
   */
  void saveMenus(InitResult initResult) {
    MyMenuModel myMenuModel;
    if (initResult.getMenuList() == null) {
      return;
    }
    List<MyMenuModel> models = new ArrayList<>();
    for (int i = 0; i < initResult.getMenuList().size(); i++) {
      MenuResult menuItemResult = initResult.getMenuList().get(i);
      myMenuModel = new MyMenuModel(menuItemResult.getCode(), menuItemResult.getIcon(), menuItemResult.getTitle(), menuItemResult.getBizDesc(), menuItemResult.getLink());
      models.add(myMenuModel);
    }
    if (models.size() > 0) {
      LitePal.deleteAll(MyMenuModel.class);
      LitePal.saveAll(models);
    }
  }

  /**
   * Same replace rule as saveAgreements, applied to the tab table.
   */
  void saveTabs(InitResult initResult) {
    TabListModel tabModel;
    if (initResult.getTabList() == null) {
      return;
    }
    List<TabListModel> models = new ArrayList<>();
    for (int i = 0; i < initResult.getTabList().size(); i++) {
      TabResult tabItemResult = initResult.getTabList().get(i);
      tabModel = new TabListModel(tabItemResult.getTitle(), tabItemResult.getIcon(), tabItemResult.getIconActive(), tabItemResult.getLink(), tabItemResult.getHideStatus());
      models.add(tabModel);
    }
    if (models.size() > 0) {
      LitePal.deleteAll(TabListModel.class);
      LitePal.saveAll(models);
    }
  }

  /**
   * The keys are the request parameter names. model comes from DeviceModel rather than from
   * deviceRequestData.
   */
  public Map<String, Object> buildDeviceParams(DeviceRequestData deviceRequestData) {
    Map<String, Object> map = new HashMap<>();
    map.put("imsi", deviceRequestData.imsi);
    map.put("serialnumber", deviceRequestData.serialnumber);
    map.put("androidid", deviceRequestData.androidid);
    map.put("mac", deviceRequestData.mac);
    map.put("brand", deviceRequestData.brand);
    map.put("model", DeviceModel.getModel());
    map.put("memory", deviceRequestData.memory);
    map.put("totalspace", deviceRequestData.totalspace);
    map.put("availablespace", deviceRequestData.availablespace);
    return map;
  }

  public void loadInitDataFromAssets() {
    InputStream is = null;
    try {
      is = AppUtils.getContext().getAssets().open("data");
      String jsonString = FileUtils.readStream(is, "UTF-8");
      JsonParser parser = new JsonParser();
      // A missing "data" key makes get return null, and the next call throws. The broad catch
      // below handles that, and nothing is saved.
      JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject().get("data").getAsJsonObject();
      saveInitResult(new Gson().fromJson(jsonObject, InitResult.class));
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e2) {
      e2.printStackTrace();
    } finally {
      // Runs on every path, including when open failed and is stays null.
      ObjectUtils.close(is);
    }
  }

  /**
   * initResult must be non-null because each save dereferences it. The three tables are written
   * independently in this order.
   */
  public void saveInitResult(InitResult initResult) {
    saveTabs(initResult);
    saveMenus(initResult);
    saveAgreements(initResult);
  }
}
