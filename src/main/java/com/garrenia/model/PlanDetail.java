/*
 * Keeps a local copy of server plans in step with the server and answers counting and lookup
 * queries over that copy. loadData starts a fetch only while the static L_load gate is open, and
 * closes it. getDataToHttp requests one page, and insertDataToDB stores the page through
 * insertOrUpdateList. insertDataToDB then either requests the next page or reopens the gate and
 * reports one of the SP_ status codes. Many helpers parse f_crmid_planid, a comma-separated list
 * of entries shaped like crmid|planid#state, sometimes with a third '|' segment. Every
 * synchronized ("lock") block shares one monitor, because equal string literals are interned to a
 * single object.
 */
package com.garrenia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.comparator.PlanCountComparator;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.ViewContactData;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.PlanDetailsDBHelper;
import com.garrenia.iface.IPlanDetailData;
import com.garrenia.iface.ISellPlan;
import com.garrenia.tool.DateUtil;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plan row model for tb_plan_details; the static helpers read and write that table. Database work
 * runs on BaseDBHelper's thread pool, and results are posted to GarreNiaApp.instance.handler.
 */
public class PlanDetail implements Serializable
{
	private static final long serialVersionUID  = 14145;
	/**
	 * Gate for loadData: true lets a new fetch chain start. loadData sets it to false, and it goes
	 * back to true when a request fails, when the server returns a code that is neither 100 nor a
	 * relogin code, or when the last page has been stored.
	 */
	public static boolean     L_load            = true;
	/**
	 * Set by loadData just before it passes the value on; getDataToHttp and insertDataToDB use a
	 * parameter of the same name, which shadows this field.
	 */
	static boolean            isGetDateByMonth  = false;					// 是否按月获取数据

	/**
	 * ID
	 */
	private int               f_plan_id;
	/**
	 * 客户端被邀请人的ID 抛弃
	 */
	private int               f_crm_id;
	/**
	 * 接收人
	 */
	private String            f_receiver;
	/**
	 * 计划详情
	 */
	private String            f_plan_detail;
	/**
	 * 计划类型
	 */
	private int               f_plan_type;
	/**
	 * 是否执行过
	 */
	private int               f_isexe;
	/**
	 * 计划时间 单位 秒
	 */
	private long              f_plan_time;
	private int               f_call;
	// 签名
	private int               f_sign;
	/**
	 * 桌面客户端提醒
	 */
	private int               f_pcalert;
	/**
	 * 移动客户端提醒
	 */
	private int               f_mbalert;
	/**
	 * 客户端变更时间
	 */
	private long              f_load_time;
	/**
	 * 名称
	 */
	private String            f_name            = "";
	/**
	 * 用于本地索引 联系人
	 */
	private String            f_crmid_planid    = "";                      // 客户CRMID|计划ID#状态,
	/**
	 * 用于本地索引 分组
	 */
	private int               f_group           = 0;
	// 邮件背景
	private String            f_email_bg;

	private String            f_plan_title;                              // 邮件标题

	/**
	 * JSON array of attachment objects, parsed by analysisPlanAttach and written to the
	 * f_plan_attach column.
	 */
	private String            f_attach_list;

	/**
	 * Not filled by JSONToConcilMember; it is copied by the copy constructor and written to the
	 * attach_icon column.
	 */
	private String            f_attach_icon;
	/**
	 * 邮件帐号
	 */
	private String            f_account;
	/**
	 * 计划列表 JSON
	 */
	private String            f_plan_list;

	/**
	 * Read from the server JSON and stored in f_dtype, but neither the copy constructor nor clone
	 * copies it.
	 */
	private int               f_dtype;
	/**
	 * 邮件详情
	 */
	private String            f_plan_description;

	/**
	 * Status codes that the fetch chain sends to IOnGetInteger. 1 means any failure. 2 or 3 is
	 * sent after the last page, depending on whether storeTime plus the page total is above 0. 4
	 * is sent once for every received record before that record is handled.
	 */
	public static final int   SP_GET_DATA_ERR             = 1;
	public static final int   SP_GET_DATA_SUCCESS_HAS_DATA = 2;
	public static final int   SP_GET_DATA_SUCCESS_NO_DATA  = 3;
	public static final int   SP_GET_DATA_START_DIALOG     = 4;

	public PlanDetail()
	{
		super();
	}

	/**
	 * @see 复制1个PlanDetail
	 * @see PlanDetail
	 * @param planDetail
	 */
	public PlanDetail( PlanDetail planDetail )
	{
		// Copies every field except f_plan_list, f_dtype and f_plan_description, which stay null
		// or 0 in the copy; clone below copies a different set of fields.
		this.setF_attach_icon( planDetail.getF_attach_icon() );
		this.setF_attach_list( planDetail.getF_attach_list() );
		this.setF_call( planDetail.getF_call() );
		this.setF_crm_id( planDetail.getF_crm_id() );
		this.setF_crmid_planid( planDetail.getF_crmid_planid() );
		this.setF_email_bg( planDetail.getF_email_bg() );
		this.setF_group( planDetail.getF_group() );
		this.setF_isexe( planDetail.getF_isexe() );
		this.setF_load_time( planDetail.getF_load_time() );
		this.setF_mbalert( planDetail.getF_mbalert() );
		this.setF_name( planDetail.getF_name() );
		this.setF_pcalert( planDetail.getF_pcalert() );
		this.setF_plan_detail( planDetail.getF_plan_detail() );
		this.setF_plan_id( planDetail.getF_plan_id1() );
		this.setF_plan_time( planDetail.getF_plan_time() );
		this.setF_plan_title( planDetail.getF_plan_title() );
		this.setF_plan_type( planDetail.getF_plan_type() );
		this.setF_receiver( planDetail.getF_receiver() );
		this.setF_sign( planDetail.getF_sign() );
		this.setF_account( planDetail.getF_account() );
	}

	/**
	 * @see 将JSONObject对应成PlanDetail对象
	 * @see JSONObject
	 * @see PlanDetail
	 * @param json
	 * @return PlanDetail / null
	 */
	public static PlanDetail JSONToConcilMember( JSONObject json )
	{
		// The result is never null, because the object is created before anything that can throw;
		// an exception partway through is swallowed and leaves the later fields at their defaults.
		PlanDetail detail = null;
		try
		{
			detail = new PlanDetail();
			detail.setF_plan_id( json.optInt( "f_id" ) );
			detail.setF_crmid_planid( json.optString( "f_crmid_planid" ) );
			detail.setF_crm_id( json.optInt( "f_crm_id" ) );
			detail.setF_plan_type( json.optInt( "f_plan_type" ) );
			detail.setF_receiver( json.optString( "f_receiver" ) );
			detail.setF_plan_detail( json.optString( "f_plan_detail" ) );
			detail.setF_isexe( json.optInt( "f_isexe" ) );
			String time = "";
			// When f_is_vplan is 1 the plan time comes from f_exetime, otherwise from f_plan_time;
			// getTimeToLong turns either string into the seconds value kept in f_plan_time.
			if ( MainActivity.mainActivity.f_is_vplan == 1 )
				time = json.optString( "f_exetime" );
			else
				time = json.optString( "f_plan_time" );
			detail.setF_plan_time( TimeDateFunction.getTimeToLong( time ) );
			detail.setF_call( json.optInt( "f_call" ) );
			detail.setF_sign( json.optInt( "f_sign" ) );
			detail.setF_pcalert( json.optInt( "f_pcalert" ) );
			detail.setF_mbalert( json.optInt( "f_mbalert" ) );
			detail.setF_plan_title( json.optString( "f_plan_title" ) );
			detail.setF_attach_list( json.optString( "f_attach_list" ) );
			String bg = json.optString( "f_email_bg" );
			String paper = json.optString( "f_email_paper" );
			// The f_email_paper value goes into f_email_bg, while the f_email_bg value is saved to
			// shared preferences under a key built from that paper value.
			detail.setF_email_bg( paper );
			detail.setF_dtype( json.optInt( "f_dtype" ) );
			detail.setF_plan_description( json.optString( "f_plan_description" ) );
			detail.setF_account( json.optString( "f_account" ) );
			detail.setF_plan_list( json.optString( "f_plan_list" ) );
			String planKey = ConstSharedPrefeKey.SP_EMAIL_BG_KEY( paper );
			GarreNiaSharedPreferences.setSharedPreferencesValueToString( planKey,
				bg, GarreNiaApp.instance.getApplicationContext() );
		} catch ( Exception e )
		{
		}
		return detail;
	}

	/**
	 * @see 修改f_crmid_planid标记 [完成 未完成] 转变
	 * @param old f_crmid_planid
	 * @param f_crmid 客户ID
	 * @param f_isexe 执行结果
	 * @return String old
	 */
	public static String changeF_crmid_planid( String old, String f_crmid,
			int f_isexe )
	{
		// Rewrites the state after '#' in every comma entry that contains f_crmid as a substring
		// and leaves the other entries as they are. Example: old "12|34#0,15|34#0", f_crmid "12"
		// and f_isexe 1 give "12|34#1,15|34#0". A matching entry must contain '#', because indexOf
		// would return -1 and substring would throw.
		StringBuilder b = new StringBuilder();
		String[] curr = old.split( "," );
		for ( int i = 0; i < curr.length; i++ )
		{
			String cr = curr[i];
			if ( cr.contains( f_crmid ) )
			{
				int index = cr.indexOf( "#" );
				b.append( cr.substring( 0, index ) ).append( "#" ).append( f_isexe );
			} else
			{
				b.append( cr );
			}
			if ( i < curr.length - 1 )
			{
				b.append( "," );
			}
		}
		return b.toString();
	}

	/**
	 * @see 清空PlanDetail表
	 * @param context
	 */
	public static void delete( final Context context )
	{
		// The delete runs on the pool thread, so the table may still hold rows when this method
		// returns.
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				PlanDetailsDBHelper.delete();
			}
		} );
	}

	/**
	 * @see 删除计划
	 * @param context
	 * @param g_crmid_planid 计划crm和id
	 */
	public static void deleteByCrmidPid( final Context context,
			final String g_crmid_planid )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				PlanDetailsDBHelper.deleteByCrmidPid( g_crmid_planid );
			}
		} );
	}

	/**
	 * @see 删除计划 通过唯一标识
	 * @param context
	 * @param f_plan_id
	 */
	public static void deleteByFid( final Context context, final int f_plan_id )
	{
		// Unlike the other delete helpers, this one runs on the caller's thread. insertDataToDB
		// calls it from its own pool task, so each delete finishes before that page's inserts.
		PlanDetailsDBHelper.deleteByFid( f_plan_id );
	}

	/**
	 * @see 删除计划，通过计划标识
	 * @param context
	 * @param f_plan_id
	 */
	public static void deleteByPid( final Context context, final int f_plan_id )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				PlanDetailsDBHelper.deleteByPid( f_plan_id );
			}
		} );
	}

	/**
	 * @see 通过联系人字符串获取联系人ID
	 * @param f_receiver_string
	 * @return CONTACTID
	 */
	public static int getCrmID( String f_receiver_string )
	{
		// Returns the first '|' segment as an int when there are at least two segments, otherwise
		// 0. For example, "12|34#0" gives 12 and "12" gives 0. A non-numeric first segment makes
		// parseInt throw.
		String[] arr = f_receiver_string.split( "[|]" );
		int CONTACTID = 0;
		if ( arr.length > 1 )
		{
			CONTACTID = Integer.parseInt( arr[0] );
		}
		return CONTACTID;
	}

	/**
	 * @see 查询当天计划总数
	 * @param strStartTime 开始时间
	 * @param strEndTime 结束时间
	 * @param iPlanTotal 查询结果反馈到展示层
	 */
	public static void getCurrDayPlanTotal( final String strStartTime,
			final String strEndTime,
			final IPlanDetailData.IPlanTotal iPlanTotal )
	{

		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				// All "lock" blocks in this class share one monitor because equal string literals
				// are the same interned object, so these database reads run one at a time.
				synchronized ("lock")
				{
					// getTime's value is divided by 1000 so the bounds are in seconds, like
					// f_plan_time; SQL between includes both ends.
					long lgStartT = Long
						.parseLong( TimeDateFunction.getTime( strStartTime ) )
						/ 1000;
					long lgEndT = Long
						.parseLong( TimeDateFunction.getTime( strEndTime ) )
						/ 1000;
					StringBuilder sql1 = new StringBuilder();
					sql1.append( "select count(*) from " )
						.append( "tb_plan_details" ).append( " where " )
						.append( "f_isexe" ).append( "!=" )
						.append( 1 ).append( " and " )
						.append( "f_plan_time" ).append( " between " )
						.append( lgStartT ).append( " and " ).append( lgEndT );
					StringBuilder sql2 = new StringBuilder();
					sql2.append( "select count(*) from " )
						.append( "tb_plan_details" ).append( " where " )
						.append( "f_isexe" ).append( "=" )
						.append( 1 ).append( " and " )
						.append( "f_plan_time" ).append( " between " )
						.append( lgStartT ).append( " and " ).append( lgEndT );
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
						.getReadableDatabase();
					// Rows whose f_isexe is anything but 1 count as unexecuted, so states 0, 2 and
					// 4 all go into unexe.
					final int unexe = BaseDBHelper.execResultToInt( sql1.toString(),
						db );
					final int exe = BaseDBHelper.execResultToInt( sql2.toString(),
						db );
					db.close();
					// Both counts are read before the database is closed, and they reach the
					// callback together on the handler thread.
					GarreNiaApp.instance.handler.post( new Runnable() {
						@Override
						public void run()
						{
							iPlanTotal.OnResult( unexe, exe );
						}
					} );
				}
			}
		} );
	}

	/**
	 * @see 查询当天计划(包括未执行计划，执行结果细分计划个数)
	 * @param startT
	 * @param enddT
	 * @return List
	 */
	public static List<PlanDetail> getCurrentDayList( long startT, long enddT )
	{
		// Runs on the caller's thread; the bounds are in seconds and inclusive, and rows come back
		// in ascending plan time.
		StringBuilder b = new StringBuilder();
		b.append( "select * from " ).append( "tb_plan_details" ).append( " where " ).append( "f_plan_time" ).append( " between " ).append( startT ).append( " and " ).append( enddT ).append( " order by " )
			.append( "f_plan_time" ).append( " asc " );
		List<PlanDetail> list = PlanDetailsDBHelper.getCurrentDayList( b
			.toString() );
		// One marker row is always added at the end, so callers must treat the last element
		// specially. When there are rows, its f_group holds the number of rows whose f_isexe is 0
		// or 4. Example: three rows with states 0, 1 and 4 give a list of four whose last f_group
		// is 2.
		if ( list.size() > 0 )
		{
			StringBuilder sb = new StringBuilder();
			sb.append( "select count(*) from " ).append( "tb_plan_details" ).append( " where " ).append( "(" ).append( "f_isexe" ).append( " = 0 or " ).append( "f_isexe" ).append( " = 4" ).append( ")" ).append( " and " )
				.append( "f_plan_time" ).append( " between " ).append( startT ).append( " and " ).append( enddT );
			int count = PlanDetailsDBHelper.execResultToInt( sb.toString() );
			PlanDetail plan = new PlanDetail();
			plan.setF_group( count );
			// -2 标记分组计数项
			plan.setF_plan_id( LayViewSellPlan.SELL_PLAN_COUNT );
			list.add( plan );
		} else
		{
			PlanDetail plan = new PlanDetail();
			// -1 标记无数据
			plan.setF_plan_id( LayViewSellPlan.SELL_PLAN_NO_PLAN );
			list.add( plan );
		}
		return list;
	}

	/**
	 * @see 查询指定时间段执行计划的细分选项的结果集(执行)
	 * @param startTime  查询范围开始时间
	 * @param endTime 查询范围结束时间
	 * @param listener 查询结果反馈到展示层
	 */
	public static void getCurrentExeCount( final Context context,
			final String startTime, final String endTime,
			final IPlanDetailData.IGetListByPlanCount listener )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				synchronized ("lock")
				{
					// Builds one count query for each f_plan_type code: 5, 3, 7, 2, 1 and 6. Each
					// PlanCount pairs a code with its count, and PlanCountComparator sets the
					// final order of the list.
					String sms = getPlanTypeExe( 5, startTime,
						endTime );
					String vnr = getPlanTypeExe( 3, startTime,
						endTime );
					String wx = getPlanTypeExe( 7, startTime,
						endTime );
					String qq = getPlanTypeExe( 2, startTime,
						endTime );
					String email = getPlanTypeExe( 1, startTime,
						endTime );
					String vplan = getPlanTypeExe( 6, startTime,
						endTime );
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper()
						.getReadableDatabase();
					final int smsC = BaseDBHelper.execResultToInt( sms, db );
					final int vnrC = BaseDBHelper.execResultToInt( vnr, db );
					final int wxC = BaseDBHelper.execResultToInt( wx, db );
					final int qqC = BaseDBHelper.execResultToInt( qq, db );
					final int emailC = BaseDBHelper.execResultToInt( email, db );
					final int vplanC = BaseDBHelper.execResultToInt( vplan, db );
					final PlanCount pSMS = new PlanCount( 5, smsC );
					final PlanCount pVNR = new PlanCount( 3, vnrC );
					final PlanCount pWX = new PlanCount( 7, wxC );
					final PlanCount pQQ = new PlanCount( 2, qqC );
					final PlanCount pEmail = new PlanCount( 1,
						emailC );
					final PlanCount pVplan = new PlanCount( 6,
						vplanC );
					final ArrayList<PlanCount> list = new ArrayList<PlanCount>();
					list.add( pSMS );
					list.add( pVNR );
					list.add( pWX );
					list.add( pQQ );
					list.add( pEmail );
					list.add( pVplan );
					Collections.sort( list, new PlanCountComparator() );
					db.close();
					GarreNiaApp.instance.handler.post( new Runnable() {
						@Override
						public void run()
						{
							listener.OnResult( list );
						}
					} );
				}
			}
		} );
	}

	/**
	 * @see 查询选定时间和本地数据库的时间(小于选定时间)未执行的计划
	 * @param strStartTime 开始时间
	 * @param listener 查询结果反馈到展示层
	 */
	public static void getCurrentUnExecPlan( final String strStartTime,
			final IPlanDetailData.IGetListByModel listener )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				synchronized ("lock")
				{
					// Only the start bound is used: the query takes unexecuted rows (f_isexe 0)
					// from time 0 up to this second, newest first.
					long lgStartT = Long
						.parseLong( TimeDateFunction.getTime( strStartTime
							.toString() ) ) / 1000;
					StringBuilder b = new StringBuilder();
					b.append( "select * from" ).append( " " ).append( "tb_plan_details" ).append( " where " ).append( "f_plan_time" ).append( " between " ).append( " 0 and " ).append( lgStartT )
						.append( " and " ).append( "f_isexe" )
						.append( "=" ).append( 0 ).append( " order by " ).append( " " + "f_plan_time" ).append( " desc " );
					List<PlanDetail> list = PlanDetailsDBHelper
						.getCurrentDayList( b.toString() );
					List<PlanDetail> todayList = new ArrayList<PlanDetail>();
					List<PlanDetail> pastDayList = new ArrayList<PlanDetail>();
					// Rows on the same calendar day as the start time go under key 0 ("今天") and
					// the rest under key 1. Both day strings come from getDateTimeToY_M_DStr
					// applied to millisecond values.
					for ( PlanDetail detail : list )
					{
						if ( TimeDateFunction
							.getDateTimeToY_M_DStr( lgStartT * 1000 )
							.equals(
								TimeDateFunction.getDateTimeToY_M_DStr( detail.getF_plan_time() * 1000 ) ) )
							todayList.add( detail );
						else
							pastDayList.add( detail );
					}
					final LinkedHashMap<GroupItemModel, List<PlanDetail>> map = new LinkedHashMap<GroupItemModel, List<PlanDetail>>();
					GroupItemModel todayModel = new GroupItemModel( 0, "今天" );
					GroupItemModel pastModel = new GroupItemModel( 1, "以前" );
					// Empty groups are left out, and LinkedHashMap keeps the today group ahead of
					// the earlier one; with no rows the listener gets an empty map.
					if ( todayList.size() > 0 )
						map.put( todayModel, todayList );
					if ( pastDayList.size() > 0 )
						map.put( pastModel, pastDayList );
					GarreNiaApp.instance.handler.post( new Runnable() {
						@Override
						public void run()
						{
							listener.OnResult( map );
						}
					} );
				}
			}
		} );
	}

	/**
	 * @see 获取数据
	 * @param e_state 查询的日期范围
	 * @param start 起始位置
	 * @param hint 变更时间字符串
	 * @param loadTime 客户端变更时间
	 * @param customDate 默认日期
	 * @param isGetDateByMonth 是否按月去变更
	 * @param iResponseUI 数据加载结果反馈展示层
	 */
	public static void getDataToHttp( final String e_state, final int start,
			final String hint, final long loadTime, final CustomDate customDate,
			final boolean isGetDateByMonth,
			final ISellPlan.IOnGetInteger iResponseUI )
	{
		HttpToolPlan.GetListWeek( e_state, start, hint, loadTime,
			new JsonHttpResponseHandler() {
				@Override
				protected void finalize() throws Throwable
				{
					super.finalize();
				}

				@Override
				public void onFailure( int statusCode, Header[] headers,
						String responseString, Throwable throwable )
				{
					// Reopens the loadData gate so that a later load can start.
					L_load = true;
					iResponseUI.OnGetInteger( SP_GET_DATA_ERR );
				}

				@Override
				public void onFailure( int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse )
				{

					super.onFailure( statusCode, headers, throwable, errorResponse );
					L_load = true;
					iResponseUI.OnGetInteger( SP_GET_DATA_ERR );
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
				}

				@Override
				public void onSuccess( int statusCode, Header[] headers,
						JSONObject response )
				{
					int ret = response.optInt( "ret" );
					// 100 is the only success code; the page is then stored on the pool thread by
					// insertDataToDB, which sends the final status itself.
					if ( ret == 100 )
					{
						insertDataToDB( response, start, e_state, hint, loadTime,
							customDate, isGetDateByMonth, iResponseUI );
					} else
					{
						// For codes that JsonAnaly marks as needing a new login, ERR is sent
						// first. If ToolClass.reLogin then returns true, the same request is sent
						// again with the same start offset. L_load is not reset on this branch.
						if ( JsonAnaly.isReLogin( ret ) )
						{
							iResponseUI.OnGetInteger( SP_GET_DATA_ERR );
							if ( ToolClass.reLogin( GarreNiaApp.instance
								.getApplicationContext() ) )
							{
								getDataToHttp( e_state, start, hint, loadTime,
									customDate, isGetDateByMonth, iResponseUI );
							}
						} else
						{
							L_load = true;
							iResponseUI.OnGetInteger( SP_GET_DATA_ERR );
						}
					}
				}
			} );

	}

	/**
	 * @see 从CONTACTIDS分割出手机号码
	 * @param f_receiver_string
	 * @return mobile
	 */
	public static String getEnterMobile( String f_receiver_string )
	{
		// Returns the third '|' segment without its last two characters, or null when there are
		// fewer than three segments. For example, a segment "abc#1" gives "abc". A third segment
		// shorter than two characters makes substring throw.
		String[] arr = f_receiver_string.split( "[|]" );
		String mobile = null;
		if ( arr.length > 2 )
		{
			mobile = arr[2].substring( 0, arr[2].length() - 2 );
		}
		return mobile;
	}

	/**
	 * @see 返回计划 结果 0 未执行 1 完成 2失败 4 部分完成
	 * @param f_crmid_planid
	 * @return exeRes
	 */
	public static int getExeRes( String f_crmid_planid )
	{
		// A marker counts only when it is found after the first character, because indexOf must be
		// above 0. An entry that counted for "#0" is not checked for "#1". Traces: "1|9#0,2|9#1"
		// gives 4, "1|9#0" gives 0, "1|9#1,2|9#1" gives 1, and "1|9#1,2|9#2" gives 2, as does a
		// string with no markers.
		String[] arr = f_crmid_planid.split( "," );
		int once = 0;
		int fialture = 0;
		int exeRes = 0;
		for ( String str : arr )
		{
			int index = str.indexOf( "#0" );
			if ( index > 0 )
			{
				fialture++;
			} else
			{
				index = str.indexOf( "#1" );
				if ( index > 0 )
					once++;
			}
		}
		if ( fialture > 0 )
		{
			if ( once > 0 )
			{
				exeRes = 4;
			}
		} else
		{
			if ( once == arr.length )
			{
				exeRes = 1;
			} else
			{
				exeRes = 2;
			}
		}
		return exeRes;
	}

	/**
	 * @see 通过计划ID查询执行结果
	 * @param context
	 * @param f_plan_id2
	 * @return 0 未执行 1 完成 2失败 4 部分完成
	 */
	public static int getExecState( Context context, int f_plan_id2 )
	{
		// Reads f_isexe for this plan id through execResultToInt on the caller's thread.
		StringBuilder sql = new StringBuilder();
		sql.append( "select " ).append( "f_isexe" ).append( " from " ).append( "tb_plan_details" ).append( " where " ).append( "f_plan_id" ).append( "=" )
			.append( f_plan_id2 );
		return PlanDetailsDBHelper.execResultToInt( sql.toString() );
	}

	/**
	 * @see  返回计划 结果 0 未执行 1 完成 2失败 4 部分完成
	 * @param f_plan_id
	 * @return
	 */
	public static int getExecState( String f_plan_id )
	{
		// Returns the text after the first '#' as an int, so "12|34#2" gives 2; a string without
		// '#' gives 0.
		String[] arr = f_plan_id.split( "#" ); //0 未执行 1 完成 2失败 4 部分完成
		int state = 0;
		if ( arr.length > 1 )
		{
			state = Integer.parseInt( arr[1] );
		}
		return state;
	}

	/**
	 * @see 从PlanID的字符串解析出真正的PlanID，并返回Planid，解析失败返回0
	 * @param f_plan_id
	 * @return PlanID
	 */
	public static int getF_plan_id( String f_plan_id )
	{
		int id = 0;
		try
		{
			// Takes the second '|' segment of the first comma entry and removes "#0" before
			// parsing, so "12|34#0,15|34#1" gives 34. Any other state suffix, such as "#1", leaves
			// non-digits and the caught exception gives 0. An entry with no '|' also gives 0,
			// because a[1] is out of range.
			String[] arr = f_plan_id.split( "," );
			if ( arr.length > 0 )
			{
				String[] a = arr[0].split( "[|]" );
				if ( a.length > 0 )
				{
					String s = a[1].replaceAll( "#0", "" );
					id = Integer.parseInt( s );
				}
			}
		} catch ( Exception e )
		{
		}
		return id;
	}

	/**
	 * @see 取逗号分隔后的第3段
	 * @param f_plan_id2
	 * @return 第3段 / ""
	 */
	public static String getF_plan_mobile( String f_plan_id2 )
	{
		String mobile = "";
		try
		{
			// Returns the third comma entry as it is, or "" when there are fewer than three
			// entries.
			String[] arr = f_plan_id2.split( "," );
			if ( arr.length >= 3 )
			{
				mobile = arr[2];
			}
		} catch ( Exception e )
		{
		}
		return mobile;
	}

	/**
	 * @see 从Json解析出计划ID、名称和执行时间
	 * @param json
	 * @param onGetMap 解析结果反馈到展示层
	 */
	public static void getJsonUName( final String json,
			final ISellPlan.IOnGetMap onGetMap )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				// Each entry needs planid and name; exetime is optional. A repeated planid keeps
				// the later entry. A parse failure stops the loop, but the map built so far is
				// still posted.
				final HashMap<Integer, PlanDetail> map = new HashMap<Integer, PlanDetail>();
				try
				{
					JSONArray array = new JSONArray( json );
					for ( int i = 0; i < array.length(); i++ )
					{
						PlanDetail detail = new PlanDetail();
						JSONObject object = array.optJSONObject( i );
						int planid = object.getInt( "planid" );
						String name = object.getString( "name" );
						if ( object.has( "exetime" ) )
						{
							String time = object.getString( "exetime" );
							long exetime = TimeDateFunction.getTimeToLong( time );
							detail.setF_plan_time( exetime );
						}
						detail.setF_plan_id( planid );
						detail.setF_name( name );
						map.put( planid, detail );
					}
				} catch ( Exception e )
				{
				}
				GarreNiaApp.instance.handler.post( new Runnable() {
					@Override
					public void run()
					{
						onGetMap.OnGetMap( map );
					}
				} );
			}
		} );
	}

	/**
	 * @see 提取主索引
	 * @param f_receiver_string
	 * @return Pid
	 */
	public static int getPid( String f_receiver_string )
	{
		// Returns the second '|' segment up to its first '#', so "12|34#0" gives 34. With only one
		// segment the result is 0; any non-digits left in the segment make parseInt throw.
		String[] arr = f_receiver_string.split( "[|]" );
		int id = 0;
		if ( arr.length > 1 )
		{
			String pid = arr[1];
			if ( pid.indexOf( "#" ) > 0 )
			{
				pid = pid.substring( 0, pid.indexOf( "#" ) );
			}
			id = Integer.parseInt( pid );
		}
		return id;
	}

	/**
	 * @see 查询指定时间范围内的计划总数(未执行的)
	 * @param startT 范围开始的时间戳
	 * @param endT 范围结束的时间戳
	 * @return count
	 */
	public static int getPlanCountByTime( long startT, long endT )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "select count(*) from " ).append( "tb_plan_details" )
			.append( " where " ).append( "(" );
		// When isNewEc is false, rows in state 4 are counted along with state 0; when it is true,
		// only state 0 is counted. The bounds are inclusive seconds.
		if ( !ConstPermissSPKey.isNewEc() )
		{
			sb.append( "f_isexe" ).append( " = 4 or " );
		}
		sb.append( "f_isexe" ).append( " = 0" ).append( ")" )
			.append( " and " ).append( "f_plan_time" ).append( " between " ).append( startT ).append( " and " )
			.append( endT );
		int count = BaseDBHelper.execResultToInt( sb.toString() );
		return count;
	}

	/**
	 * @see 通过f_crmid_planid查询计划对象
	 * @param context
	 * @param f_crmid_planid
	 * @return PlanDetail
	 */
	public static PlanDetail getPlanDetailByF_id( Context context,
			String f_crmid_planid )
	{
		StringBuilder b = new StringBuilder();
		// sqlEscapeString quotes the key. Rows are ordered newest plan time first before they are
		// handed to getPlanDetail.
		b.append( "select * from" ).append( " " ).append( "tb_plan_details" ).append( " where " ).append( "f_crmid_planid" ).append( "=" ).append( DatabaseUtils.sqlEscapeString( String.valueOf( f_crmid_planid ) ) )
			.append( " order by " ).append( "f_plan_time" ).append( " desc " );
		PlanDetail detail = PlanDetailsDBHelper.getPlanDetail( b.toString() );
		return detail;
	}

	/**
	 * @see 查询PlanDetail的总数
	 * @param context
	 * @return count
	 */
	public static int getPlanDetailCount( Context context )
	{
		// Runs on the caller's thread but still takes the shared "lock" monitor, so it waits for
		// any pool task that holds it.
		synchronized ("lock")
		{
			StringBuilder sql = new StringBuilder();
			sql.append( "select count(*) from tb_plan_details" );
			return PlanDetailsDBHelper.execResultToInt( sql.toString() );
		}
	}

	/**
	 * @see 统计当天零点到当前时间的未执行计划
	 * @param iOnGetInteger
	 */
	public static void getPlanDetailCountByTime(
			final ISellPlan.IOnGetInteger iOnGetInteger )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				synchronized ("lock")
				{
					// The range runs from midnight of the current date (toDate plus " 00:00:00")
					// to the current second; getPlanCountByTime then applies its isNewEc state
					// filter.
					long startT = 0;
					long endT = 0;
					long curT = System.currentTimeMillis();
					long curS = curT / 1000;
					String currDate = TimeDateFunction.toDate( curT );
					String curr1 = currDate + " 00:00:00";
					startT = TimeDateFunction.getTimeToLong( curr1 );
					endT = curS;
					final int size = PlanDetail.getPlanCountByTime( startT, endT );
					GarreNiaApp.instance.handler.post( new Runnable() {
						@Override
						public void run()
						{
							iOnGetInteger.OnGetInteger( size );
						}
					} );
				}
			}
		} );
	}

	/**
	 * @see 通过外部传入数据进行计划数目统计
	 * @param listModel 比对的List
	 * @param iResponseUI iResponseUI
	 */
	public static void getPlanDetailCountByTime( final List listModel,
			final ISellPlan.IOnGetInteger iResponseUI )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				// Counts, without touching the database, the entries of the given list that are
				// due before the current second and not executed; getCurrTime is divided by 1000
				// to match seconds.
				long endT = 0;
				endT = TimeDateFunction.getCurrTime() / 1000;
				int size = 0;
				for ( Iterator<PlanDetail> it = listModel.iterator(); it
					.hasNext(); )
				{
					PlanDetail detail = it.next();
					String crmidid = detail.getF_crmid_planid();
					// An entry qualifies when its f_crmid_planid is non-empty with no "#2" or "#1"
					// after position 0, or when its type is 6 or 7, whatever the string holds (&&
					// binds tighter than ||). For example, "12|34#1" is skipped with type 1, but
					// with type 6 it goes on to the f_isexe check.
					if ( !(!crmidid.equals( "" ) &&
						crmidid.indexOf( "#2" ) <= 0 &&
						crmidid.indexOf( "#1" ) <= 0 || detail
						.getF_plan_type() == 6 || detail.getF_plan_type() == 7) )
						continue;
					// Entries marked executed (f_isexe 1) are skipped, even for types 6 and 7.
					if ( detail.getF_isexe() == 1 )
						continue;
					if ( detail.getF_plan_time() < endT )
					{
						size++;
					}
				}
				GarreNiaApp.instance.handler.post( new PlanDetail$RunPostGetPlanCount(
					iResponseUI, size ) );
			}
		} );
	}

	/**
	 * @see Json格式字符串解析出计划名称
	 * @param planList f_plan_list
	 * @return String name
	 */
	public static String getPlanListNameByJson( String planList )
	{
		// With one element the result is its name. With more, the first two names are joined by a
		// full-width comma and the rest are ignored: names A, B, C give "A，B". On a parse error,
		// whatever text was built so far is returned.
		StringBuilder s = new StringBuilder();
		try
		{
			JSONArray array = new JSONArray( planList );
			for ( int i = 0; i < array.length(); i++ )
			{
				JSONObject object = array.optJSONObject( i );
				String name = object.getString( "name" );
				if ( array.length() == 1 )
				{
					s.append( name );
				} else
				{
					if ( i == 1 )
					{
						s.append( name );
						break;
					} else
						s.append( name + "，" );
				}
			}
		} catch ( Exception e )
		{
		}
		return s.toString();
	}

	/**
	 * @see 获取一天执行计划 的 count
	 * @param planType
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String getPlanTypeExe( int planType, String startTime,
			String endTime )
	{
		// Returns SQL text only; the caller runs it. The times become seconds by dividing
		// getTime's value by 1000, and every f_isexe state is counted.
		Long lgStartT = Long
			.parseLong( TimeDateFunction.getTime( startTime ) ) / 1000;
		Long lgEndT = Long
			.parseLong( TimeDateFunction.getTime( endTime ) ) / 1000;
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append( "select count(*) from " )
			.append( "tb_plan_details" ).append( " where " )
			.append( "f_plan_time" ).append( " between " )
			.append( lgStartT ).append( " and " ).append( lgEndT )
			.append( " and " ).append( "f_plan_type" )
			.append( "=" ).append( planType );
		return sbBuilder.toString();
	}

	/**
	 * @see 根据f_crmid_planid查询计划执行状态
	 * @param context
	 * @param f_crmid_planid
	 * @return boolean
	 */
	public static boolean getStateToSucced( Context context,
			String f_crmid_planid )
	{
		// True only when the f_isexe read for this exact key is 1; any other value from
		// execResultToInt gives false.
		StringBuilder b = new StringBuilder();
		b.append( "select " ).append( "f_isexe" ).append( " from " ).append( "tb_plan_details" ).append( " where " ).append( "f_crmid_planid" ).append( " = " ).append( DatabaseUtils.sqlEscapeString( String.valueOf( f_crmid_planid ) ) );
		int exist = PlanDetailsDBHelper.execResultToInt( b.toString() );
		if ( exist == 1 )
			return true;
		return false;
	}

	/**
	 * @see 根据指定时间查询指定范围内
	 *  以天为单位  未执行计划个数
	 * @param week 指定周天的时间
	 * @return LinkedHashMap 当周时间段内 以天为单位的未执行计划个数
	 * @see PlanDetail
	 */
	@SuppressWarnings("boxing")
	public static LinkedHashMap<Integer, Integer> getUnExePlanCountByDate(
			String[] week )
	{
		// The range runs from 00:00:00 of the first date to 23:59:59 of the last, in seconds.
		// Returns null rather than an empty map when the query finds no counted row. Otherwise
		// each index of week maps to its date's count or 0. For example, seven dates with rows
		// only on the third give 0, 0, n, 0, 0, 0, 0.
		LinkedHashMap<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
		StringBuilder start = new StringBuilder();
		start.append( week[0] ).append( " 00:00:00" );
		long minTime = Long
			.parseLong( TimeDateFunction.getTime( start.toString() ) ) / 1000;
		StringBuilder end = new StringBuilder();
		end.append( week[week.length - 1] ).append( " 23:59:59" );
		long maxTime = Long
			.parseLong( TimeDateFunction.getTime( end.toString() ) ) / 1000;
		HashMap dayMap = PlanDetailsDBHelper.execResultToLongArray(
			getUnExecByTime( minTime, maxTime ) );
		if ( dayMap.size() == 0 )
		{
			return null;
		}
		for ( int index = 0; index < week.length; index++ )
		{
			String last = week[index];
			// A day is counted only when dayMap holds a key equal to that day's string in week.
			if ( dayMap.containsKey( last ) )
			{
				map.put( index, (Integer) dayMap.get( last ) );
			} else
			{
				map.put( index, 0 );
			}
		}
		return map;
	}

	/**
	 * @see 以最大时间和最小时间为条件，筛选满足该条件
	 * 的结果集，以天为单位 未执行计划的数目。
	 * @param minTime 开始时间
	 * @param maxTime 结束时间
	 * @return minTime 和 maxTime范围内未执行计划根据天数分类过滤到的sql
	 */
	public static String getUnExecByTime( long minTime, long maxTime )
	{
		// Counts rows in states 0 and 3 within inclusive bounds, grouped by calendar day. datetime
		// with 'unixepoch' and no 'localtime' modifier groups by UTC day. The first column is the
		// f_plan_time of whichever row SQLite picks from each group, not the start of the day.
		StringBuilder sb = new StringBuilder();
		sb.append( "SELECT d.f_plan_time,count(*) FROM " )
			.append( "tb_plan_details" ).append( " d " ).append(
				"where (d.f_isexe = 0 or d.f_isexe = 3)" ).append( " and " ).append(
					"d.f_plan_time " ).append( ">=" ).append( minTime ).append( " and " )
			.append( "d.f_plan_time" ).append( " <=" ).append( maxTime ).append( "  " )
			.append( "group by strftime('%Y-%m-%d',datetime(d.f_plan_time, 'unixepoch'))  " );
		return sb.toString();
	}

	/**
	 * @see 计划新增 或 覆盖
	 * @param json 服务器返回数据
	 * @param storeTime 起始位置
	 * @param e_state 传入的查询时间
	 * @param hint 变更时间字符串
	 * @param serverTime 客户端变更时间
	 * @param customDate date
	 * @param isGetDateByMonth 是否按月去变更
	 * @param iResponseUI 结果反馈展示层
	 */
	public static void insertDataToDB( final JSONObject json,
			final int storeTime, final String e_state, final String hint,
			final long serverTime, final CustomDate customDate,
			final boolean isGetDateByMonth,
			final ISellPlan.IOnGetInteger iResponseUI )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				// The paging test below treats total equal to per as a full page and moves the
				// offset forward by total; time is written to f_load_time and to the change-time
				// records.
				long time = json.optLong( "time" );
				long per = json.optLong( "per" );
				final long total = json.optLong( "total" );
				JSONArray array = json.optJSONArray( "data" );
				int count = array == null ? 0 : array.length();
				// A null or empty data array records the change time for the selected day. When
				// fetching by month it records it for every day of the month instead, with
				// getCurrentYMD(customDate, i + 1) giving days 1 to getMonthDays.
				if ( count == 0 )
				{
					if ( isGetDateByMonth )
					{
						for ( int i = 0; i < DateUtil.getMonthDays(
							customDate.year, customDate.month ); i++ )
						{
							PlanChanageTimeModel.insertOrUpdate(
								GarreNiaApp.instance.getApplicationContext(),
								new PlanChanageTimeModel(
									CustomDate.getCurrentYMD( customDate, i + 1 ),
									time ) );
						}
					} else
					{
						PlanChanageTimeModel.insertOrUpdate(
							GarreNiaApp.instance.getApplicationContext(),
							new PlanChanageTimeModel( CustomDate
								.selectDateToString( customDate ), time ) );
					}
				}
				if ( array != null && count > 0 )
				{
					ArrayList<PlanDetail> plandetails = new ArrayList<PlanDetail>();
					for ( int i = 0; i < count; i++ )
					{
						JSONObject obj = array.optJSONObject( i );
						int sign = obj.optInt( "f_state" );
						PlanDetail detail = PlanDetail
							.JSONToConcilMember( obj );
						int exeRes = PlanDetail.getExeRes( detail
							.getF_crmid_planid() );
						// START_DIALOG is posted once for every record in the page, before that
						// record is deleted or stored.
						GarreNiaApp.instance.handler.post( new Runnable() {
							@Override
							public void run()
							{
								iResponseUI
									.OnGetInteger( SP_GET_DATA_START_DIALOG );
							}
						} );
						// f_state 2 removes the row at once on this thread. If this is the last
						// record of a page whose per is above total, the change time is recorded
						// just as it is for stored records.
						if ( sign == 2 ) // 删除
						{
							PlanDetail.deleteByFid( GarreNiaApp.instance
								.getApplicationContext(), detail
									.getF_plan_id1() );
							if ( i == count - 1 && per > total )
							{
								if ( isGetDateByMonth )
								{
									for ( int j = 0; j < DateUtil
										.getMonthDays(
											customDate.year,
											customDate.month ); j++ )
									{
										PlanChanageTimeModel
											.insertOrUpdate(
												GarreNiaApp.instance
													.getApplicationContext(),
												new PlanChanageTimeModel(
													CustomDate
														.getCurrentYMD(
															customDate,
															j + 1 ),
													time ) );
									}
								} else
								{
									PlanChanageTimeModel
										.insertOrUpdate(
											GarreNiaApp.instance
												.getApplicationContext(),
											new PlanChanageTimeModel(
												CustomDate
													.selectDateToString(
														customDate ),
												time ) );
								}
							}
						} else // 新增或者修改
						{
							// f_isexe is recalculated from f_crmid_planid by getExeRes, except
							// when f_is_vplan is nonzero and the type is 6 or 7; those keep the
							// server's f_isexe. f_group becomes 1 when the string has more than
							// one comma entry.
							if ( MainActivity.mainActivity.f_is_vplan == 0 ||
								detail.getF_plan_type() != 6 &&
								detail.getF_plan_type() != 7 )
								detail.setF_isexe( exeRes );
							String[] info = detail.getF_crmid_planid().split(
								"," );
							if ( info.length > 1 )
							{
								detail.setF_group( 1 );
							} else
								detail
									.setF_group( 0 );
							// A record is stored only when the response time is positive; with
							// time 0 it is dropped and no change time is written for it.
							if ( detail != null && time > 0 )
							{
								detail.setF_load_time( time );
								plandetails.add( detail );
								// The change time is written only after the last record of a page
								// whose per is above total, so a full page (per equal to total)
								// leaves that to a later page.
								if ( i == count - 1 && per > total )
								{
									if ( isGetDateByMonth )
									{
										for ( int j = 0; j < DateUtil
											.getMonthDays(
												customDate.year,
												customDate.month ); j++ )
										{
											PlanChanageTimeModel
												.insertOrUpdate(
													GarreNiaApp.instance
														.getApplicationContext(),
													new PlanChanageTimeModel(
														CustomDate
															.getCurrentYMD(
																customDate,
																j + 1 ),
														time ) );
										}
									} else
									{
										PlanChanageTimeModel
											.insertOrUpdate(
												GarreNiaApp.instance
													.getApplicationContext(),
												new PlanChanageTimeModel(
													CustomDate
														.selectDateToString(
															customDate ),
													time ) );
									}
								}
							}
						}
					}
					System.out.println(
						"planDetails size " + plandetails.size() );
					// Inserts and updates run after the loop, so this page's deletes are already
					// done.
					PlanDetail.insertOrUpdateList(
						GarreNiaApp.instance.getApplicationContext(),
						plandetails );
				}
				// The next request is sent from the handler thread and starts at storeTime +
				// total. Example: storeTime 0, per 50 and total 50 request offset 50. If that
				// page's total is 12, the chain ends, L_load reopens, and because 50 + 12 > 0 the
				// result is SP_GET_DATA_SUCCESS_HAS_DATA. A first page with total 0 gives NO_DATA.
				if ( total > 0 && per > 0 && total == per )
				{
					GarreNiaApp.instance.handler.post( new Runnable() {
						@Override
						public void run()
						{
							getDataToHttp( e_state, (int) (storeTime + total),
								hint, serverTime, customDate, isGetDateByMonth,
								iResponseUI );
						}
					} );
				} else
				{

					L_load = true;
					if ( (storeTime + total) > 0 )
						GarreNiaApp.instance.handler.post( new Runnable() {
							@Override
							public void run()
							{
								iResponseUI
									.OnGetInteger( SP_GET_DATA_SUCCESS_HAS_DATA );
							}
						} );
					else
						GarreNiaApp.instance.handler.post( new Runnable() {
							@Override
							public void run()
							{
								iResponseUI
									.OnGetInteger( SP_GET_DATA_SUCCESS_NO_DATA );
							}
						} );
				}
			}
		} );
	}

	/**
	 * @see 向主索引表插入数据
	 * @param context
	 * @param list
	 */
	public static void insertOrUpdateList( Context context,
			ArrayList<PlanDetail> list )
	{
		synchronized ("lock")
		{
			// queryInsertList returns true when no row with the id exists, so true sends the plan
			// to insertList and false sends it to updateList. Entries with the same id in one list
			// are all checked before any insert, so each lands in insertList. The whole pass holds
			// the shared monitor, which queryInsertList re-enters.
			ArrayList<PlanDetail> insertList = new ArrayList<PlanDetail>();
			ArrayList<PlanDetail> updateList = new ArrayList<PlanDetail>();
			for ( PlanDetail planDetail : list )
			{
				boolean exitst = queryInsertList( context, planDetail );
				if ( exitst )
				{
					insertList.add( planDetail );
				} else
				{
					updateList.add( planDetail );
				}
			}
			PlanDetailsDBHelper.insertList( insertList );
			for ( PlanDetail planDetail : updateList )
			{
				Log.i( "TAG", "updateToDB--->" + planDetail.toString() );
				PlanDetailsDBHelper.updateByPid( planDetail );
			}
		}
	}

	/**
	 * @see 判断是否显示执行Email计划按钮
	 * @param planDetail 计划详情
	 * @return 按钮是否能够显示
	 */
	public static boolean isCanExeEmail( PlanDetail planDetail )
	{
		if ( planDetail == null )
		{
			return false;
		}
		// In newer mode the stored user id must be above 0 and the stored email account must equal
		// this plan's f_account. In older mode any non-empty stored account is enough, whatever
		// the plan's account is.
		if ( ConstPermissSPKey.isNewEc() ) // 新版本
		{
			int userID = GarreNiaSharedPreferences
				.getSharedPreferencesValueToInt(
					ConstPermissSPKey.SP_f_plu_uid(),
					GarreNiaApp.instance.getApplicationContext(), 0 );
			if ( userID > 0 )
			{
				String sptempEmail = GarreNiaSharedPreferences
					.getSharedPreferencesValueToString(
						ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(),
						GarreNiaApp.instance.getApplicationContext(), "" );// 当前用户的email账号
				if ( sptempEmail.equals( planDetail.getF_account() ) )
				{
					return true;
				}
			}

		} else //旧版本
		{
			String spEmail = GarreNiaSharedPreferences
				.getSharedPreferencesValueToString(
					ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(),
					GarreNiaApp.instance.getApplicationContext(), "" );// 当前用户的email账号
			if ( !spEmail.equals( "" ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @see 检查计划ID是否存在 是否需要插入
	 * @param context
	 * @param f_plan_id
	 * @return boolean
	 */
	public static boolean isExists( Context context, int f_plan_id )
	{
		// True only when a row with this id exists and its stored id is above 0; the cursor and
		// the database are closed before either return.
		synchronized ("lock")
		{
			StringBuilder b = new StringBuilder();
			b.append( "select " ).append( "f_plan_id" ).append( " from " ).append( "tb_plan_details" ).append( " where " ).append( "f_plan_id" ).append( " = " ).append( f_plan_id );
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery( b.toString(), null );
			if ( cursor.moveToFirst() )
			{
				cursor.moveToFirst();
				int id = cursor.getInt( 0 );
				if ( id > 0 )
				{
					cursor.close();
					db.close();
					return true;
				}
			}
			cursor.close();
			db.close();
			return false;
		}
	}

	/**
	 * @see 检查计划 手机执行结果
	 * @param planDetail 计划详情体
	 * @return boolean
	 */
	public static boolean isMobileExeResult( PlanDetail planDetail )
	{
		// The contact is looked up by the crm id at the start of f_crmid_planid, and the receiver
		// must equal that contact's mobile or tel. getF_receiver turns null into "", so a missing
		// receiver gives false.
		String number = planDetail.getF_receiver();
		boolean result = false;
		if ( number != null && !number.equals( "" ) )
		{
			GarreNiaUserNode node = ViewContactData
				.getGarreniaUserNode( getCrmID( planDetail.getF_crmid_planid() ) );
			if ( node != null )
			{
				if ( node.getMobile().equals( number ) ||
					node.getTel().equals( number ) )
					result = true;
			}

		}
		return result;
	}

	/**
	 * @see qq执行结果
	 * @param planDetail
	 * @return
	 */
	public static boolean isQQExeResult( PlanDetail planDetail )
	{
		// True when the contact exists and isF_qq_lost returns anything other than 1; the plan's
		// receiver is not compared.
		GarreNiaUserNode node = ViewContactData
			.getGarreniaUserNode( getCrmID( planDetail.getF_crmid_planid() ) );
		if ( node != null )
		{
			int qqLost = HttpToolPermission
				.isF_qq_lost( GarreNiaApp.instance.getApplicationContext() );
			if ( qqLost != 1 )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the stored QQ auth value equals f_account read as an int and isF_qq_lost returns
	 * 0. f_account must be numeric, or parseInt throws.
	 */
	public static boolean isShowQQPlan( PlanDetail planDetail )
	{
		int qq = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
			ConstPermissSPKey.SP_AUTH_QQ(), GarreNiaApp.instance, 0 );
		if ( qq == Integer.parseInt( planDetail.getF_account() ) )
		{
			int qqLost = HttpToolPermission
				.isF_qq_lost( GarreNiaApp.instance.getApplicationContext() );
			if ( qqLost == 0 )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @see 短信执行结果
	 * @param planDetail
	 * @return isSmsExeResult 短信执行结果
	 */
	public static boolean isSmsExeResult( PlanDetail planDetail )
	{
		// Stricter than isMobileExeResult: only the contact's non-empty mobile is compared, never
		// tel.
		boolean result = false;
		String number = planDetail.getF_receiver();
		if ( number != null && !number.equals( "" ) )
		{
			GarreNiaUserNode node = ViewContactData
				.getGarreniaUserNode( getCrmID( planDetail.getF_crmid_planid() ) );
			if ( node != null && node.getMobile() != null && !node.getMobile()
				.equals( "" ) && node.getMobile().equals( number ) )
				result = true;
		}
		return result;
	}

	/**
	 * @see 加载数据
	 * @param customDate day/week/month date
	 * @param iResponseUI 数据加载完毕 返回结果
	 */
	public static void loadData( final CustomDate customDate,
			final ISellPlan.IOnGetInteger iResponseUI )
	{
		// Runs on the handler thread. L_load is tested and cleared in the same run, so a second
		// loadData cannot start a chain until the current one reopens the gate.
		GarreNiaApp.instance.handler.post( new Runnable() {
			@Override
			public synchronized void run()
			{
				if ( L_load && MainActivity.mainActivity != null &&
					MainActivity.mainActivity.f_is_vplan >= 0 )
				{
					L_load = false;
					// A stored change time above 0 for the selected date gives the range
					// "date|date", and hint becomes that time formatted from seconds. With no
					// record, the range is the month from getDurMonthYMD, hint stays "", and the
					// results are recorded for every day of that month.
					long changutime = PlanChanageTimeModel
						.getChanageTime( CustomDate
							.selectDateToString( customDate ) );
					StringBuilder sb = new StringBuilder();
					if ( changutime > 0 )
					{
						String strDate = CustomDate
							.selectDateToString( customDate );
						sb.append( strDate ).append( "|" ).append( strDate );
					} else
					{
						sb.append( CustomDate.getDurMonthYMD( customDate ) );
					}
					String hint = "";
					if ( changutime == 0 )
					{
						isGetDateByMonth = true;
						getDataToHttp( sb.toString(), 0, hint, changutime,
							customDate, isGetDateByMonth, iResponseUI );
					} else
					{
						isGetDateByMonth = false;
						hint = TimeDateFunction.toDateTime( changutime * 1000 );
						getDataToHttp( sb.toString(), 0, hint, changutime,
							customDate, isGetDateByMonth, iResponseUI );
					}
				}
			}
		} );
	}

	/**
	 * @see 查询计划是否不在主索引表中(需要插入)
	 * @param context
	 * @param planDetail
	 * @return boolean
	 */
	public static boolean queryInsertList( Context context,
			PlanDetail planDetail )
	{
		synchronized ("lock")
		{
			StringBuffer b = new StringBuffer();
			// Returns true when no row with a positive id matches, which tells insertOrUpdateList
			// to insert rather than update.
			b.append( "select " ).append( "f_plan_id" ).append( " from " ).append( "tb_plan_details" ).append( " where " ).append( "f_plan_id" ).append( "=" ).append( "'" ).append( planDetail
				.getF_plan_id1() ).append( "'" );
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getReadableDatabase();
			Cursor cursor = db.rawQuery( b.toString(), null );
			String key = "f_plan_id";
			int index = cursor.getColumnIndex( key );
			while ( cursor.moveToNext() )
			{
				int id = cursor.getInt( index );
				if ( id > 0 )
				{
					cursor.close();
					db.close();
					return false;
				}
			}
			cursor.close();
			db.close();
			return true;
		}
	}

	/**
	 * @see 更新主索引表
	 * @param context
	 * @param planID
	 * @param name
	 */
	public static void updatePlanName( Context context, int planID, String name )
	{
		// Runs on the caller's thread, unlike the overload keyed by f_crmid_planid. String.valueOf
		// turns a null name into the text "null" before escaping.
		synchronized ("lock")
		{
			StringBuilder b = new StringBuilder();
			b.append( "update " ).append( "tb_plan_details" );
			b.append( " set " );
			b.append( "f_name" ).append( "=" ).append( DatabaseUtils.sqlEscapeString( String.valueOf( name ) ) );
			b.append( " where " );
			b.append( "f_plan_id" ).append( "=" ).append( planID );
			SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
			db.execSQL( b.toString() );
			db.close();
		}

	}

	/**
	 * @see 更新主索引表
	 * @param context
	 * @param crmidplanid
	 * @param name
	 */
	public static void updatePlanName( Context context, final String crmidplanid,
			final String name )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				synchronized ("lock")
				{
					StringBuilder b = new StringBuilder();
					b.append( "update " ).append( "tb_plan_details" );
					b.append( " set " );
					b.append( "f_name" ).append( "=" ).append( DatabaseUtils.sqlEscapeString( String.valueOf( name ) ) );
					b.append( " where " );
					// Matches the whole f_crmid_planid string exactly, not one entry inside it.
					b.append( "f_crmid_planid" ).append( "=" ).append( DatabaseUtils.sqlEscapeString( String.valueOf( crmidplanid ) ) );
					SQLiteDatabase db = BaseDBHelper.getBaseDBHelper().getWritableDatabase();
					db.execSQL( b.toString() );
					db.close();
				}
			}
		} );
	}

	/**
	 * @see 更新计划的执行结果
	 * @param context
	 * @param planID
	 * @param f_isexe
	 */
	public static void updatePlanstate( Context context, final int planID,
			final int f_isexe )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{
				final int pid = planID;
				PlanDetailsDBHelper.updateStateByPid( pid, f_isexe );
			}
		} );
	}

	/**
	 * @see 通过组合索引更新计划执行结果
	 * @param context
	 * @param f_crmid_planid
	 * @param f_isexe
	 */
	public static void updatePlanstateByCrmidPid( Context context,
			final String f_crmid_planid, final int f_isexe )
	{
		BaseDBHelper.getThreadPool().execute( new Runnable() {
			@Override
			public void run()
			{

				PlanDetailsDBHelper.updateByCrmidPid( f_crmid_planid, f_isexe );
			}
		} );

	}

	/**
	 * @see 解析邮件附件
	 * @return attach
	 */
	public ArrayList analysisPlanAttach()
	{
		JSONArray array;
		ArrayList<PlanAttachModel> list = new ArrayList<PlanAttachModel>();
		try
		{
			// Each array element becomes a PlanAttachModel, and missing keys get the optString or
			// optInt defaults. A JSON error is printed, and the models parsed so far are returned.
			array = new JSONArray( getF_attach_list() );
			for ( int i = 0; i < array.length(); i++ )
			{
				JSONObject object = (JSONObject) array.opt( i );
				PlanAttachModel model = new PlanAttachModel();
				String f_name = object.optString( "f_name" );
				String f_path = object.optString( "f_path" );
				int f_step_id = object.optInt( "f_step_id" );
				int f_size = object.optInt( "f_size" );
				String f_string = object.optString( "f_string" );
				model.setF_attach_name( f_name );
				model.setF_attach_path( f_path );
				model.setF_step_id( f_step_id );
				model.setF_attach_size( f_size );
				model.setAttachBody( f_string );
				list.add( model );
			}
		} catch ( JSONException e )
		{
			System.out.println( " " + e.getMessage() );
		}
		return list;
	}

	/**
	 * @see 复制1个PlanDetail
	 * @param planDetail 计划
	 */
	public void clone( PlanDetail planDetail )
	{
		// Copies f_plan_list, which the copy constructor skips. It leaves f_attach_icon,
		// f_attach_list, f_email_bg, f_plan_title, f_dtype and f_plan_description of this object
		// as they were.
		this.setF_call( planDetail.getF_call() );
		this.setF_crm_id( planDetail.getF_crm_id() );
		this.setF_crmid_planid( planDetail.getF_crmid_planid() );
		this.setF_group( planDetail.getF_group() );
		this.setF_isexe( planDetail.getF_isexe() );
		this.setF_load_time( planDetail.getF_load_time() );
		this.setF_mbalert( planDetail.getF_mbalert() );
		this.setF_name( planDetail.getF_name() );
		this.setF_pcalert( planDetail.getF_pcalert() );
		this.setF_plan_detail( planDetail.getF_plan_detail() );
		this.setF_plan_id( planDetail.getF_plan_id1() );
		this.setF_plan_time( planDetail.getF_plan_time() );
		this.setF_plan_type( planDetail.getF_plan_type() );
		this.setF_receiver( planDetail.getF_receiver() );
		this.setF_sign( planDetail.getF_sign() );
		this.setF_account( planDetail.getF_account() );
		this.setF_plan_list( planDetail.getF_plan_list() );
	}

	/**
	 * @see 计划ID相同
	 * @param a 对比计划
	 * @return boolean
	 */
	@Override
	public boolean equals( Object a )
	{
		// Equality uses f_plan_id only. The argument is cast without a check, so it must be a
		// PlanDetail.
		return ((PlanDetail) a).getF_plan_id1() == this.f_plan_id;
	}

	/**
	 * @see 获得ContentValues
	 * @return cv
	 */
	public ContentValues getContentValues()
	{
		// f_crm_id is always written as 0. Several column names differ from the field names:
		// attach_icon, email_bg, f_plan_attach (which holds f_attach_list) and plan_description.
		ContentValues cv = new ContentValues();
		cv.put( "f_plan_id", getF_plan_id1() );
		cv.put( "f_crm_id", 0 );
		cv.put( "f_receiver", getF_receiver() );
		cv.put( "f_plan_detail", getF_plan_detail() );
		cv.put( "f_plan_type", getF_plan_type() );
		cv.put( "f_isexe", getF_isexe() );
		cv.put( "f_plan_time", getF_plan_time() );
		cv.put( "f_call", getF_call() );
		cv.put( "f_sign", getF_sign() );
		cv.put( "f_pcalert", getF_pcalert() );
		cv.put( "f_mbalert", getF_mbalert() );
		cv.put( "f_load_time", getF_load_time() );
		cv.put( "f_name", getF_name() );
		cv.put( "f_crmid_planid", getF_crmid_planid() );
		cv.put( "f_group", getF_group() );
		cv.put( "attach_icon", getF_attach_icon() );
		cv.put( "email_bg", getF_email_bg() );
		cv.put( "f_plan_title", getF_plan_title() );
		cv.put( "f_plan_attach", getF_attach_list() );
		cv.put( "f_dtype", getF_dtype() );
		cv.put( "plan_description",
			getF_plan_description() );
		cv.put( "f_account", getF_account() );
		cv.put( "f_plan_list", getF_plan_list() );
		return cv;
	}

	/**
	 * @see 获取计划邮箱
	 * @return email
	 */
	public ArrayList<String> getEmailToArr()
	{
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<Integer> IDS = new ArrayList<Integer>();
		// For each entry, the third '|' segment is taken without its last two characters. When no
		// entry has one, the addresses are looked up from GarreNiaUserNode by crm id.
		String[] emails = getF_crmid_planid().split( "," );
		for ( String CONTACTIDS : emails )
		{
			String[] info = CONTACTIDS.split( "[|]" );
			if ( info.length >= 3 )
			{
				String mobile = info[2];
				String num = mobile.substring( 0, mobile.length() - 2 );
				arrayList.add( num );
			}
			// Every entry's crm id is collected, including entries that supplied an address, but
			// the ids are used only when no entry had a third segment.
			int id = PlanDetail.getCrmID( CONTACTIDS );
			IDS.add( id );
		}
		if ( arrayList.size() == 0 )
		{
			arrayList = GarreNiaUserNode.getEmailArray(
				GarreNiaApp.instance.getApplicationContext(), IDS );
		}
		return arrayList;
	}

	public void updateByPid1( final Context context )
	{
		BaseDBHelper.getThreadPool().execute(
			new Runnable() {
				@Override
				public void run()
				{
					// The task reads this object when it runs, so it sees changes made after the
					// call but before the task starts on the pool thread.
					PlanDetailsDBHelper.updateByPid( PlanDetail.this );
				}
			} );
	}

	public String getF_account()
	{
		return f_account;
	}

	public String getF_attach_icon()
	{
		return f_attach_icon;
	}

	public String getF_attach_list()
	{
		return f_attach_list;
	}

	public int getF_call()
	{
		return f_call;
	}

	public int getF_crm_id()
	{
		// Taken from the first '|' segment of f_crmid_planid when it matches Regular.regInt,
		// otherwise 0. The f_crm_id field set by setF_crm_id is read only by toString.
		String[] arr = getF_crmid_planid().split( "[|]" );
		int CONTACTID = 0;
		if ( arr.length > 0 && Regular.exeRegular( Regular.regInt, arr[0] ) )
		{
			CONTACTID = Integer.parseInt( arr[0] );
		}
		return CONTACTID;
	}

	public String getF_crmid_planid()
	{
		return f_crmid_planid;
	}

	public int getF_dtype()
	{
		return f_dtype;
	}

	public String getF_email_bg()
	{
		return f_email_bg;
	}

	public int getF_group()
	{
		return f_group;
	}

	public int getF_isexe()
	{
		return f_isexe;
	}

	public long getF_load_time()
	{
		return f_load_time;
	}

	public int getF_mbalert()
	{
		return f_mbalert;
	}

	public String getF_name()
	{
		return f_name;
	}

	public int getF_pcalert()
	{
		return f_pcalert;
	}

	public String getF_plan_description()
	{
		return f_plan_description;
	}

	public String getF_plan_detail()
	{
		return f_plan_detail;
	}

	public int getF_plan_id1()
	{
		// Plain getter for f_plan_id; the static getF_plan_id(String) parses an id from a string
		// instead.
		return f_plan_id;
	}

	public String getF_plan_list()
	{
		return f_plan_list;
	}

	public long getF_plan_time()
	{
		return f_plan_time;
	}

	public String getF_plan_title()
	{
		return f_plan_title;
	}

	public int getF_plan_type()
	{
		return f_plan_type;
	}

	public String getF_receiver()
	{
		// Never returns null: a null receiver reads as "".
		return f_receiver == null ? "" : f_receiver;
	}

	public int getF_sign()
	{
		return f_sign;
	}

	public String getMobile( Context context )
	{
		String mobile = null;
		// The first '|' segment must be an int, or parseInt throws. The mobile number is used when
		// it is non-empty, otherwise tel; null is returned when no contact is found.
		int id = Integer.parseInt( getF_crmid_planid().split( "[|]" )[0] );
		GarreNiaUserNode node = ViewContactData
			.getGarreniaUserNode( id );
		if ( node != null )
		{
			if ( node.getMobile() != null && !node.getMobile().equals( "" ) )
			{
				mobile = node.getMobile();
			} else
			{
				mobile = node.getTel();
			}
		}
		return mobile;
	}

	public void setF_account( String f_account )
	{
		this.f_account = f_account;
	}

	public void setF_attach_icon( String f_attach_icon )
	{
		this.f_attach_icon = f_attach_icon;
	}

	public void setF_attach_list( String f_attach_list )
	{
		this.f_attach_list = f_attach_list;
	}

	public void setF_call( int f_call )
	{
		this.f_call = f_call;
	}

	public void setF_crm_id( int f_crm_id )
	{
		this.f_crm_id = f_crm_id;
	}

	public void setF_crmid_planid( String f_crmid_planid )
	{
		this.f_crmid_planid = f_crmid_planid;
	}

	public void setF_dtype( int f_dtype )
	{
		this.f_dtype = f_dtype;
	}

	public void setF_email_bg( String f_email_bg )
	{
		this.f_email_bg = f_email_bg;
	}

	public void setF_group( int f_group )
	{
		this.f_group = f_group;
	}

	public void setF_isexe( int f_isexe )
	{
		this.f_isexe = f_isexe;
	}

	public void setF_load_time( long f_load_time )
	{
		this.f_load_time = f_load_time;
	}

	public void setF_mbalert( int f_mbalert )
	{
		this.f_mbalert = f_mbalert;
	}

	public void setF_name( String f_name )
	{
		this.f_name = f_name;
	}

	public void setF_pcalert( int f_pcalert )
	{
		this.f_pcalert = f_pcalert;
	}

	public void setF_plan_description( String f_plan_description )
	{
		this.f_plan_description = f_plan_description;
	}

	public void setF_plan_detail( String f_plan_detail )
	{
		this.f_plan_detail = f_plan_detail;
	}

	public void setF_plan_id( int f_plan_id )
	{
		this.f_plan_id = f_plan_id;
	}

	public void setF_plan_list( String f_plan_list )
	{
		this.f_plan_list = f_plan_list;
	}

	public void setF_plan_time( long f_plan_time )
	{
		this.f_plan_time = f_plan_time;
	}

	public void setF_plan_title( String f_plan_title )
	{
		this.f_plan_title = f_plan_title;
	}

	public void setF_plan_type( int f_plan_type )
	{
		this.f_plan_type = f_plan_type;
	}

	public void setF_receiver( String f_receiver )
	{
		this.f_receiver = f_receiver;
	}

	public void setF_sign( int f_sign )
	{
		this.f_sign = f_sign;
	}

	@Override
	public String toString()
	{
		// This text is what insertOrUpdateList writes to the log for each update.
		return "PlanDetail [f_plan_id=" + f_plan_id + ", f_crm_id=" + f_crm_id + ", f_receiver=" + f_receiver + ", f_plan_detail=" + f_plan_detail + ", f_plan_type=" + f_plan_type + ", f_isexe=" + f_isexe + ", f_plan_time=" + f_plan_time + ", f_call="
			+ f_call + ", f_sign=" + f_sign + ", f_pcalert=" + f_pcalert + ", f_mbalert=" + f_mbalert + ", f_load_time=" + f_load_time + ", f_name=" + f_name + ", f_crmid_planid=" + f_crmid_planid + ", f_group=" + f_group
			+ ", f_attach_icon=" + f_attach_icon + ", f_email_bg=" + f_email_bg + ", f_plan_title=" + f_plan_title + ", f_attach_list=" + f_attach_list + ",f_account=" + f_account + ",f_plan_list=" + f_plan_list
			+ ",f_dtype=" + f_dtype + ",f_plan_description" + f_plan_description + "]";
	}

}
