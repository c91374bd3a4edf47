/*
 * Initializes the platform's account, pay and statistics connection plugins from comma-separated
 * codes in the activity's meta-data, then fans each host event out to them. buildConnection starts
 * a chain that runs strictly in order: account connections, then pay connections (reusing account
 * connections whose id matches a pay code), a weight sort of the pay list, then statistics
 * connections, and finally InitEvent.onInitSuccess. Each step advances only from the previous
 * connection's success callback. A missing property, a reflection failure or an init error is
 * reported through InitEvent.onInitError, and no later stage runs. The static fields hold the
 * resulting connections and are read by the forwarding methods afterwards.
 */
package com.galtalix.platform.core.connection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.platform.core.event.InitEvent;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.utils.AndroidUtils;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

@SuppressLint({ "NewApi" })
public class ConnectionManager
{
  public static final String TAG = "ConnectionManager";
  // Set on each successful account init, so after the chain it holds the last account code's
  // connection; for ACCOUNT_CONNECTION "3,7" it ends as connection 7. Stays null until the first
  // success, which is why the forwarding methods check it.
  public static PlatformConnection mAccountConnection;
  // Account connections in the order their init succeeded; preDealPayConnections searches it by id
  // to reuse entries as pay connections. Nothing in this class clears these lists, so a second
  // buildConnection appends to them and overwrites mAccountConnection.
  public static LinkedList<PlatformConnection> mAccountConnectionList = new LinkedList();
  // Holds reused account connections first, then built ones, sorted by descending weight once
  // every pay init has succeeded. Forwarding methods skip the entry equal to mAccountConnection
  // because that one is called directly.
  public static LinkedList<PlatformConnection> mPayConnectionList = new LinkedList();
  // Statistics connections in init order; they carry no weight or id and are never sorted.
  public static LinkedList<StatisticsConnection> mStatisticsConnectionList = new LinkedList();

  // Initializes the account connections one after another; each successful init triggers the next one.
  private static void buildAccountConnections(final Activity activity, final int index, final String[] accountCodeArray)
  {
    // An index at or beyond the array length ends the account stage and hands control to the pay
    // stage.
    if (index > accountCodeArray.length - 1)
    {
      preDealPayConnections(activity);
      return;
    }
    String accountCode = accountCodeArray[index];
    // Each code names a property "<code>.conn" holding a fully qualified class name; codes are
    // used exactly as split, so surrounding spaces become part of the key.
    final String accountConnection = CommonData.configProps.getProperty(accountCode + ".conn");
    Log.d(TAG, String.valueOf(accountConnection));
    try
    {
      // A missing class name only reports an error and returns without recursing, so the chain
      // stops here.
      if (StringUtils.isEmpty(accountConnection))
      {
        InitEvent.onInitError(accountCode + "'s connection not found, hava you decaled it in 4iconfig.properties");
      }
      else
      {
        // The class needs an accessible no-argument constructor; a missing class, a failed
        // instantiation or a class that is not a PlatformConnection throws and is reported by the
        // catch below.
        Class<?> cls = Class.forName(accountConnection);
        final PlatformConnection accountConn = (PlatformConnection)cls.newInstance();
        String weight = CommonData.configProps.getProperty(accountCode + ".conn.weight");
        // An absent "<code>.conn.weight" gives weight 0; a non-numeric one throws
        // NumberFormatException before init is called.
        accountConn.setWeight(StringUtils.isEmpty(weight) ? 0 : Integer.parseInt(weight));
        // The code itself becomes the id, so codes must be decimal integers. preDealPayConnections
        // later matches pay codes against String.valueOf of this id, so code "01" gets id 1 and
        // matches only pay code "1".
        accountConn.setId(Integer.parseInt(accountCode));
        // The next index is started from inside onSuccess, so whether this stage finishes within
        // this call or over later callbacks depends on when init invokes the callback.
        accountConn.init(activity, new PlatformConnection.ConnInitCallback()
        {
          public void onError(String errorMsg)
          {
            // An init error ends the chain: nothing is added and the next index is not started.
            InitEvent.onInitError(accountConnection + " init error. errorMsg :" + errorMsg);
          }

          public void onSuccess()
          {
            // Stored before recursing, so preDealPayConnections, reached when the last index
            // succeeds, sees every account connection.
            ConnectionManager.mAccountConnectionList.add(accountConn);
            ConnectionManager.mAccountConnection = accountConn;
            ConnectionManager.buildAccountConnections(activity, index + 1, accountCodeArray);
          }
        });
      }
    }
    catch (Exception e)
    {
      // Exceptions from reflection, parsing or init itself are reported like callback errors and
      // also stop the chain.
      e.printStackTrace();
      InitEvent.onInitError(accountConnection + " init error with exception : " + e.getMessage());
    }
  }

  public static void buildConnection(Activity activity)
    throws Exception
  {
    // Entry point of the chain; the meta-data value is a comma-separated list of account codes
    // such as "1,2".
    String accountConnection = AndroidUtils.instance().getMetaData(activity, "ACCOUNT_CONNECTION");
    // Without account codes nothing is built, and the pay and statistics stages are never reached.
    if (StringUtils.isEmpty(accountConnection))
      InitEvent.onInitError("accountConnection is empty");
    else
      buildAccountConnections(activity, 0, accountConnection.split(","));
  }

  private static void buildPayConnections(final Activity activity, final int index, final String[] payConnArray)
  {
    // Past the last code every pay connection is in the list, so it can be sorted before the
    // statistics stage starts.
    if (index > payConnArray.length - 1)
    {
      sortPayConnections();
      preDealStatisticsConnections(activity);
      return;
    }
    String payCode = payConnArray[index];
    // Same "<code>.conn" lookup as for account codes; only codes not reused from the account list
    // reach here.
    final String payConnection = CommonData.configProps.getProperty(payCode + ".conn");
    Log.d(TAG, String.valueOf(payConnection));
    try
    {
      if (StringUtils.isEmpty(payConnection))
      {
        InitEvent.onInitError("connection " + payCode + " not found, hava you decaled it in 4iconfig.properties");
      }
      else
      {
        Class<?> cls = Class.forName(payConnection);
        final PlatformConnection payConn = (PlatformConnection)cls.newInstance();
        String weight = CommonData.configProps.getProperty(payCode + ".conn.weight");
        payConn.setWeight(StringUtils.isEmpty(weight) ? 0 : Integer.parseInt(weight));
        // Built pay connections get no entry in mAccountConnectionList and never become
        // mAccountConnection.
        payConn.setId(Integer.parseInt(payCode));
        payConn.init(activity, new PlatformConnection.ConnInitCallback()
        {
          public void onError(String errorMsg)
          {
            InitEvent.onInitError(payConnection + " init error. errorMsg :" + errorMsg);
          }

          public void onSuccess()
          {
            // Appended after any reused account connections; the sort at the end reorders the list
            // by weight.
            ConnectionManager.mPayConnectionList.add(payConn);
            ConnectionManager.buildPayConnections(activity, index + 1, payConnArray);
          }
        });
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      InitEvent.onInitError(payConnection + "init error with exception : " + e.getMessage());
    }
  }

  private static void buildStatisticsConnections(final Activity activity, final int index, final String[] statisticsConnArray)
  {
    // Reaching the end of the statistics codes means all three stages succeeded, so init success
    // is reported only here.
    if (index > statisticsConnArray.length - 1)
    {
      InitEvent.onInitSuccess();
      return;
    }
    String statisticsCode = statisticsConnArray[index];
    final String statisticsConnection = CommonData.configProps.getProperty(statisticsCode + ".conn");
    Log.d(TAG, String.valueOf(statisticsConnection));
    try
    {
      if (StringUtils.isEmpty(statisticsConnection))
      {
        InitEvent.onInitError("connection " + statisticsCode + " not found, hava you decaled it in 4iconfig.properties");
      }
      else
      {
        Class<?> cls = Class.forName(statisticsConnection);
        // Unlike the other two stages, no weight or id is read, so "<code>.conn.weight" has no
        // effect for statistics codes.
        final StatisticsConnection statisticsConn = (StatisticsConnection)cls.newInstance();
        statisticsConn.init(activity, new StatisticsConnection.ConnInitListener()
        {
          public void onError(String errorMsg)
          {
            InitEvent.onInitError(statisticsConnection + "init error. errorMsg :" + errorMsg);
          }

          public void onSuccess()
          {
            // Added before recursing, so the list is complete when onInitSuccess is reported.
            ConnectionManager.mStatisticsConnectionList.add(statisticsConn);
            ConnectionManager.buildStatisticsConnections(activity, index + 1, statisticsConnArray);
          }
        });
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      InitEvent.onInitError(statisticsConnection + "init error with exception : " + ex.getMessage());
    }
  }

  public static void logEvent(Activity activity, String eventId, String eventValue)
  {
    // Custom events go only to statistics connections. Each call is guarded, so one failing
    // connection does not block the rest.
    Iterator localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).logEvent(activity , eventId, eventValue);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    try
    {
      // The account connection is called first and on its own; its exception is caught, so pay and
      // statistics connections still run.
      if (mAccountConnection != null)
        mAccountConnection.onActivityResult(activity, requestCode, resultCode, data);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        // An account connection reused as a pay connection sits in both places; skipping the one
        // equal to mAccountConnection keeps it from receiving the event twice. Other reused
        // account connections get the event only through this loop.
        if (!payConnection.equals(mAccountConnection))
          payConnection.onActivityResult(activity, requestCode, resultCode, data);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    // Statistics connections are notified after all platform connections.
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onActivityResult(activity, requestCode, resultCode, data);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Charge reports reach only statistics connections, with the same arguments in the same order.
  public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount)
  {
    Iterator localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Same fan-out as onChargeRequest, for a completed charge.
  public static void onChargeSuccess(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount)
  {
    Iterator localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onChargeSuccess(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Configuration changes go to the account and pay connections only; statistics connections are
  // not notified.
  public static void onConfigurationChanged(Activity activity, Configuration newConfig)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onConfigurationChanged(activity, newConfig);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onConfigurationChanged(activity, newConfig);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Teardown keeps the order of the other lifecycle methods: account, then pay without the
  // duplicate, then statistics. The lists stay filled afterwards.
  public static void onDestroy(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onDestroy(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onDestroy(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onDestroy(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Each connection's failure is caught separately, so a throwing plugin cannot keep the later
  // ones from pausing.
  public static void onPause(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onPause(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onPause(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onPause(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  public static void onRestart(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onRestart(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onRestart(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onRestart(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Resume reaches all three connection kinds in the same order as onPause, so a plugin sees both
  // events from the same position.
  public static void onResume(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onResume(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onResume(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onResume(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Role data reaches all three connection kinds, unlike setUserId, which reaches statistics
  // connections only.
  public static void onRoleInfoLoaded(RoleInfo roleInfo)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onRoleInfoLoaded(roleInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onRoleInfoLoaded(roleInfo);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onRoleInfoLoaded(roleInfo);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Like onConfigurationChanged, saved state goes only to account and pay connections, and they
  // all write into the same outState Bundle.
  public static void onSaveInstanceState(Activity activity, Bundle outState)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onSaveInstanceState(activity, outState);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onSaveInstanceState(activity, outState);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // If called before the chain has built anything, mAccountConnection is null and every list is
  // empty, so nothing is forwarded.
  public static void onStart(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onStart(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onStart(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onStart(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  public static void onStop(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.onStop(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.onStop(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).onStop(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Splits PAY_CONNECTION into codes that reuse an already initialized account connection and
  // codes that still need building.
  private static void preDealPayConnections(Activity activity)
  {
    String pays = AndroidUtils.instance().getMetaData(activity, "PAY_CONNECTION");
    // With no pay codes the pay stage still runs on an empty array, so the sort and the statistics
    // stage happen as usual.
    if (StringUtils.isEmpty(pays))
    {
      Log.w(TAG, "payConnection is empty");
      buildPayConnections(activity, 0, new String[0]);
      return;
    }
    String[] payArray = pays.split(",");
    ArrayList<String> paysNotReuse = new ArrayList<String>();
    for (int i = 0; i < payArray.length; i++)
    {
      String pay = payArray[i];
      boolean reused = false;
      // Pay codes already initialized as account connections are reused instead of built again.
      Iterator localIterator = mAccountConnectionList.iterator();
      // The scan does not stop at the first match, so every account connection with that id is
      // added, and a pay code listed twice is reused twice. Example: ACCOUNT_CONNECTION "1" and
      // PAY_CONNECTION "1,5" add account connection 1 here and leave only "5" to build.
      while (localIterator.hasNext())
      {
        PlatformConnection accountConnection = (PlatformConnection)localIterator.next();
        if (!pay.equals(String.valueOf(accountConnection.getId())))
          continue;
        mPayConnectionList.add(accountConnection);
        reused = true;
      }
      if (reused)
        continue;
      // The remaining codes keep their relative order, so builds happen in the listed order.
      paysNotReuse.add(pay);
    }
    buildPayConnections(activity, 0, paysNotReuse.toArray(new String[paysNotReuse.size()]));
  }

  private static void preDealStatisticsConnections(Activity activity)
  {
    // Statistics codes need no reuse check because statistics connections are never shared with
    // the other lists.
    String statistics = AndroidUtils.instance().getMetaData(activity, "STATISTICS_CONNECTION");
    if (StringUtils.isEmpty(statistics))
    {
      Log.w(TAG, "statisticsConnections is empty");
      buildStatisticsConnections(activity, 0, new String[0]);
      return;
    }
    buildStatisticsConnections(activity, 0, statistics.split(","));
  }

  // Only statistics connections receive the user id; platform connections are not told here.
  public static void setUserId(String userId)
  {
    Iterator localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).setUserId(userId);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Higher weight first.
  private static void sortPayConnections()
  {
    // Collections.sort is stable, so equal weights keep insertion order, with reused account
    // connections before built ones, each in listed order. Example: connection 1 with weight 0 and
    // connection 5 with weight 10 sort to [5, 1]; with both at 0 the order stays [1, 5].
    Collections.sort(mPayConnectionList, new Comparator<PlatformConnection>()
    {
      public int compare(PlatformConnection platformConnection1, PlatformConnection platformConnection2)
      {
        // Comparing with > and < instead of subtracting cannot overflow for extreme weights such
        // as Integer.MIN_VALUE; negative weights sort after the default 0.
        if (platformConnection1.getWeight() > platformConnection2.getWeight())
          return -1;
        if (platformConnection1.getWeight() < platformConnection2.getWeight())
          return 1;
        return 0;
      }
    });
  }

  // Game milestone tracking goes to all three connection kinds, account connection first.
  public static void trackCreateCharacter(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.trackCreateCharacter(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.trackCreateCharacter(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).trackCreateCharacter(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // zoneName, zoneId and isCreateNewZone are passed unchanged to every connection.
  public static void trackEnterZone(Activity activity, String zoneName, int zoneId, boolean isCreateNewZone)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.trackEnterZone(activity, zoneName, zoneId, isCreateNewZone);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.trackEnterZone(activity, zoneName, zoneId, isCreateNewZone);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).trackEnterZone(activity, zoneName, zoneId, isCreateNewZone);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Same fan-out and per-connection error handling as trackCreateCharacter.
  public static void trackTutorialComplete(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.trackTutorialComplete(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.trackTutorialComplete(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).trackTutorialComplete(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

  // Pairs with trackTutorialComplete and reaches the same connections in the same order.
  public static void trackTutorialStart(Activity activity)
  {
    try
    {
      if (mAccountConnection != null)
        mAccountConnection.trackTutorialStart(activity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Iterator localIterator = mPayConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        PlatformConnection payConnection = (PlatformConnection)localIterator.next();
        if (!payConnection.equals(mAccountConnection))
          payConnection.trackTutorialStart(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    localIterator = mStatisticsConnectionList.iterator();
    while (localIterator.hasNext())
      try
      {
        ((StatisticsConnection)localIterator.next()).trackTutorialStart(activity);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
