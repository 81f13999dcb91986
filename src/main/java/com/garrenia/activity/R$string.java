/*
 * Declares a table of named integer constants, one per field, which other code refers to by name
 * instead of writing the raw numbers. The class holds no state and has no methods; each value is
 * fixed when this class is compiled. Fields are declared in character order of their names, so
 * declaration order says nothing about the size of the values.
 */
package com.garrenia.activity;

/**
 * Each field is a static final int with a literal initializer, which makes it a compile-time
 * constant under the Java language rules. Classes that use a field copy its number into their own
 * compiled code, so changing a value here has no effect on a caller until that caller is compiled
 * again. Because they are constant expressions, these fields can also be used as case labels in a
 * switch statement. The class is final, and since it declares no constructor Java gives it a
 * public no-argument one, though nothing here needs an instance.
 */
public final class R$string {
    /**
     * Declaration order does not follow value order: this field holds offset 0x0002 in the low
     * half, yet it comes before app_name, whose low half is 0x0000. Every value in the class,
     * checked line by line, starts with the same upper half 0x7f07, so two fields can only be told
     * apart by their low four hex digits. Any code that compares or stores these numbers should
     * use the full int, not just the low part.
     */
    public static final int action_settings=0x7f070002;
    /**
     * As a worked number, 0x7f070000 is 127 × 16777216 + 7 × 65536 = 2130706432 + 458752 =
     * 2131165184 in decimal. This is the figure that appears if the constant is printed with a
     * plain decimal conversion such as String.valueOf. Any other field's decimal value is this
     * base plus its low half: for example action_settings, with low half 0x0002, prints as
     * 2131165186.
     */
    public static final int app_name=0x7f070000;
    public static final int ecdetail=0x7f0700af;
    /**
     * The four errcode_ fields hold the consecutive low halves 0x0003 to 0x0006. In declaration
     * order they run cancel 0x0004, deny 0x0005, success 0x0003, unknown 0x0006, because the names
     * sort alphabetically while the values do not. Code that maps between these constants should
     * name each one directly rather than add an offset to another. Otherwise a later change to any
     * single value would silently break the arithmetic.
     */
    public static final int errcode_cancel=0x7f070004;
    public static final int errcode_deny=0x7f070005;
    public static final int errcode_success=0x7f070003;
    public static final int errcode_unknown=0x7f070006;
    public static final int gl_wait=0x7f070008;
    public static final int hello_world=0x7f070001;
    public static final int login=0x7f070055;
    public static final int menu_clearList=0x7f07005b;
    public static final int menu_exit=0x7f07005c;
    public static final int not_updated_yet=0x7f0700b5;
    public static final int refresh_down_text=0x7f07019b;
    public static final int refresh_release_text=0x7f07019c;
    /**
     * The names are sorted by raw character codes, so capitals come before the underscore and the
     * underscore comes before lower-case letters. That is why strBrowseImg and strPswInputLabel
     * sit ahead of every str_ name, since 'B' (66) and 'P' (80) are below '_' (95). It is also why
     * str_GarreNia, str_InviteMembers and the other capitalised str_ names come before
     * str_aboutEC.
     */
    public static final int strBrowseImg=0x7f0700b0;
    public static final int strPswInputLabel=0x7f070054;
    /**
     * A digit sorts ahead of any letter, so this name, whose fourth character is '3', is the first
     * of the str_ group. Its value, 0x7f07004f, has no link to that position; it lies between
     * str_contactInfo (0x004e) and str_add_remark (0x0050). This is another case where neither
     * neighbour in the value order is a neighbour in the list.
     */
    public static final int str_3_0_workmateInfo=0x7f07004f;
    public static final int str_GarreNia=0x7f070045;
    public static final int str_InviteMembers=0x7f070011;
    public static final int str_QQ_plan=0x7f0700c1;
    public static final int str_QQ_plan_desc=0x7f0700c2;
    public static final int str_UnSendSMS=0x7f070069;
    public static final int str_aboutEC=0x7f070042;
    public static final int str_about_fi=0x7f070156;
    public static final int str_about_myself=0x7f07019d;
    public static final int str_about_plan=0x7f07019e;
    public static final int str_about_servicehotline=0x7f07015b;
    public static final int str_about_shl_value=0x7f07015c;
    public static final int str_about_update=0x7f070155;
    public static final int str_about_welcome=0x7f070157;
    public static final int str_account_and_safe_title=0x7f07019a;
    public static final int str_activity_create_contact_title=0x7f07001d;
    public static final int str_activity_newcreate_client_title=0x7f07001e;
    public static final int str_activity_recent_contact_title=0x7f070016;
    public static final int str_add=0x7f070115;
    public static final int str_add_QQ_plan=0x7f0700c0;
    public static final int str_add_call_plan=0x7f0700bf;
    public static final int str_add_contact=0x7f07011e;
    public static final int str_add_contact_from_server=0x7f070023;
    public static final int str_add_contact_from_server_desc=0x7f070025;
    public static final int str_add_contact_from_weixin_title=0x7f0700fb;
    public static final int str_add_contact_label=0x7f0700ba;
    public static final int str_add_contact_log=0x7f070149;
    public static final int str_add_contactor=0x7f07014d;
    public static final int str_add_contacts=0x7f0700fa;
    public static final int str_add_discuss=0x7f07014c;
    public static final int str_add_finish=0x7f07002a;
    public static final int str_add_group=0x7f07018d;
    public static final int str_add_qq_contact=0x7f070024;
    public static final int str_add_qq_contact_desc=0x7f070026;
    public static final int str_add_remark=0x7f070050;
    public static final int str_add_sell_plan=0x7f07014b;
    public static final int str_add_smm_plan=0x7f0700bd;
    public static final int str_add_sms_receiver=0x7f070093;
    public static final int str_add_success=0x7f0701f3;
    public static final int str_add_visit_record=0x7f070007;
    public static final int str_add_warn_plan=0x7f0700c5;
    public static final int str_add_weichat_plan=0x7f0700c3;
    public static final int str_address=0x7f0700d7;
    public static final int str_again_send=0x7f07006c;
    public static final int str_already_choose_tip=0x7f0701db;
    public static final int str_back=0x7f070019;
    public static final int str_backlog=0x7f0700c9;
    public static final int str_backsynchr=0x7f070131;
    public static final int str_backup_hint=0x7f0700e7;
    public static final int str_broadcast_detail_title=0x7f07017b;
    public static final int str_broadcast_item_pro=0x7f07017c;
    public static final int str_broadcast_item_sender=0x7f070179;
    public static final int str_broadcast_item_title=0x7f07017a;
    public static final int str_broadcast_message=0x7f070176;
    public static final int str_broadcast_return=0x7f070177;
    public static final int str_broadcast_theme=0x7f070178;
    public static final int str_btn_call=0x7f070102;
    public static final int str_btn_clear=0x7f070103;
    public static final int str_btn_commitlog=0x7f070101;
    public static final int str_btn_main=0x7f0700ec;
    public static final int str_btn_weiXinServer=0x7f0700ff;
    public static final int str_btn_weiXinStick=0x7f070100;
    public static final int str_btnvoice_text=0x7f0700d0;
    public static final int str_call=0x7f0701e6;
    public static final int str_call_address=0x7f0700f7;
    public static final int str_call_duration=0x7f070059;
    public static final int str_call_from_server_title=0x7f0700f4;
    public static final int str_call_number=0x7f0700f6;
    public static final int str_call_plan_desc=0x7f0700be;
    public static final int str_call_record=0x7f0700f9;
    public static final int str_call_time=0x7f0700f8;
    public static final int str_called_party=0x7f070062;
    public static final int str_cancel=0x7f07005e;
    public static final int str_change_pwd=0x7f07003e;
    public static final int str_chat=0x7f0701e3;
    public static final int str_chat_btn_photo=0x7f070247;
    public static final int str_chat_btn_shoot=0x7f070248;
    public static final int str_chat_btn_shotrcut=0x7f070249;
    public static final int str_chat_editprompt=0x7f0700a3;
    public static final int str_chat_info=0x7f070014;
    public static final int str_choice_group=0x7f07001f;
    public static final int str_choose_qq_import_tips=0x7f0701d3;
    public static final int str_clear_dischatlog=0x7f070106;
    public static final int str_clear_groupchatlog=0x7f070113;
    public static final int str_clear_log=0x7f070012;
    public static final int str_client_QQ=0x7f0700e3;
    public static final int str_client_add_note=0x7f070209;
    public static final int str_client_add_plan=0x7f07020b;
    public static final int str_client_callname=0x7f0700e1;
    public static final int str_client_company_name=0x7f0700e2;
    public static final int str_client_contact_record=0x7f070207;
    public static final int str_client_data_title=0x7f070206;
    public static final int str_client_go_visit=0x7f07020a;
    public static final int str_client_more_info=0x7f0700df;
    public static final int str_client_person_data=0x7f070208;
    public static final int str_client_send_msg=0x7f07020c;
    public static final int str_client_uploading=0x7f07020d;
    public static final int str_client_visit_client=0x7f07020f;
    public static final int str_client_visit_record=0x7f07020e;
    public static final int str_client_visit_success=0x7f070210;
    public static final int str_colleague_data_title=0x7f070205;
    public static final int str_commer_group=0x7f070135;
    public static final int str_commerselct_text=0x7f070088;
    public static final int str_communication=0x7f07009d;
    public static final int str_communication_textstring=0x7f070083;
    public static final int str_company=0x7f070052;
    public static final int str_company_call_text1=0x7f070090;
    public static final int str_company_call_text2=0x7f070091;
    public static final int str_company_call_text3=0x7f070092;
    public static final int str_company_call_title=0x7f07017d;
    public static final int str_concatcs_label=0x7f07000a;
    public static final int str_confrim=0x7f070060;
    public static final int str_contactInfo=0x7f07004e;
    public static final int str_contact_address=0x7f070095;
    /**
     * The three str_contact_btn fields hold consecutive values, 0x01a7, 0x01a8 and 0x01a9, in the
     * same order as their numeric suffixes. The field right after them, str_contact_chatlog, jumps
     * to 0x01b6, so a run of values may line up with a run of names without the whole group being
     * contiguous.
     */
    public static final int str_contact_btn1=0x7f0701a7;
    public static final int str_contact_btn2=0x7f0701a8;
    public static final int str_contact_btn3=0x7f0701a9;
    public static final int str_contact_chatlog=0x7f0701b6;
    public static final int str_contact_company=0x7f070096;
    public static final int str_contact_contactfollow=0x7f0701af;
    public static final int str_contact_contactor=0x7f0701aa;
    public static final int str_contact_contactor_type=0x7f0701ac;
    public static final int str_contact_content=0x7f0701ae;
    public static final int str_contact_email=0x7f070094;
    public static final int str_contact_funct_add=0x7f070218;
    public static final int str_contact_funct_recent=0x7f070219;
    public static final int str_contact_group=0x7f070098;
    public static final int str_contact_import=0x7f0701cf;
    public static final int str_contact_import_size=0x7f0701d0;
    public static final int str_contact_job=0x7f070097;
    public static final int str_contact_listenrecord=0x7f0701b5;
    public static final int str_contact_log=0x7f070067;
    public static final int str_contact_log_none=0x7f070170;
    public static final int str_contact_main_home=0x7f0700f0;
    public static final int str_contact_name=0x7f070031;
    public static final int str_contact_phone=0x7f070035;
    public static final int str_contact_qqfriend=0x7f070037;
    public static final int str_contact_recall=0x7f0701b2;
    public static final int str_contact_remark=0x7f07003a;
    public static final int str_contact_select=0x7f07019f;
    public static final int str_contact_sendagain=0x7f0701b1;
    public static final int str_contact_sendmessage=0x7f0701b3;
    public static final int str_contact_sessionsetup=0x7f0701b4;
    public static final int str_contact_tag=0x7f070036;
    public static final int str_contact_tel=0x7f070038;
    public static final int str_contact_time=0x7f0701ad;
    public static final int str_contact_transmit=0x7f0701b0;
    public static final int str_contactlist=0x7f0701a6;
    public static final int str_contactmesage_text=0x7f070089;
    public static final int str_contactselct_text=0x7f070084;
    public static final int str_create=0x7f070116;
    public static final int str_create_contact=0x7f070020;
    public static final int str_create_contact_descr=0x7f070021;
    public static final int str_create_discuss=0x7f07011c;
    public static final int str_create_plan=0x7f0700bb;
    public static final int str_create_plan_date=0x7f070123;
    public static final int str_create_plan_input_tip=0x7f070125;
    public static final int str_create_plan_message=0x7f07011a;
    public static final int str_create_plan_phone=0x7f070119;
    public static final int str_create_plan_sms=0x7f070118;
    public static final int str_create_plan_template=0x7f07011b;
    public static final int str_create_plan_time=0x7f070124;
    public static final int str_custormer_plan_select=0x7f0701a3;
    public static final int str_data_company=0x7f0701fe;
    public static final int str_data_department=0x7f070200;
    public static final int str_data_postion=0x7f0701ff;
    public static final int str_delete=0x7f0700b9;
    public static final int str_delete_group_tip=0x7f070108;
    public static final int str_delete_plan=0x7f0700cb;
    public static final int str_dialog_groupsms_ok=0x7f070174;
    public static final int str_dialog_groupsms_title=0x7f070175;
    public static final int str_discuess_talk_name=0x7f07000d;
    public static final int str_discuss=0x7f0700ab;
    public static final int str_discuss_info=0x7f07010d;
    public static final int str_discuss_members=0x7f07010a;
    public static final int str_discuss_message=0x7f07010b;
    public static final int str_discuss_null=0x7f07012a;
    public static final int str_duplicationdealwith=0x7f0701fb;
    public static final int str_duplicationkown=0x7f0701fc;
    public static final int str_ec_account=0x7f070195;
    public static final int str_eccall=0x7f0701e7;
    public static final int str_ecegister=0x7f0701b9;
    public static final int str_ecegister_bitian=0x7f0701c8;
    public static final int str_ecegister_cellphone=0x7f0701bb;
    public static final int str_ecegister_city=0x7f0701c6;
    public static final int str_ecegister_comit=0x7f0701ca;
    public static final int str_ecegister_companyname=0x7f0701c4;
    public static final int str_ecegister_companyname_no=0x7f0701c3;
    public static final int str_ecegister_count_down=0x7f0701cb;
    public static final int str_ecegister_group=0x7f0701c5;
    public static final int str_ecegister_mimatext=0x7f0701c9;
    public static final int str_ecegister_name=0x7f0701c1;
    public static final int str_ecegister_next=0x7f0701ce;
    public static final int str_ecegister_notification=0x7f0701ba;
    public static final int str_ecegister_notification_text=0x7f0701c0;
    public static final int str_ecegister_passwod=0x7f0701cc;
    public static final int str_ecegister_password=0x7f0701c7;
    public static final int str_ecegister_position=0x7f0701c2;
    public static final int str_ecegister_text=0x7f0701bf;
    public static final int str_ecegister_yanzhengma=0x7f0701bc;
    public static final int str_ecegister_yanzhengma_done=0x7f0701bd;
    public static final int str_ecegister_yanzhengma_get=0x7f0701be;
    public static final int str_edit_client_info=0x7f070032;
    public static final int str_edit_email=0x7f07016f;
    public static final int str_edit_fax=0x7f07016d;
    public static final int str_edit_info=0x7f070163;
    public static final int str_edit_mobile=0x7f07016c;
    public static final int str_edit_name=0x7f070169;
    public static final int str_edit_remark=0x7f07016a;
    public static final int str_edit_tel=0x7f07016e;
    public static final int str_edit_tip=0x7f0701b7;
    public static final int str_editor=0x7f0700cc;
    public static final int str_email=0x7f070165;
    public static final int str_email_address=0x7f0700b3;
    public static final int str_email_non_tip=0x7f070201;
    public static final int str_emailadress=0x7f070076;
    public static final int str_error_add_contact=0x7f0701f2;
    public static final int str_error_company_length=0x7f0701ed;
    public static final int str_error_length=0x7f0701ec;
    public static final int str_error_mail=0x7f0701f1;
    public static final int str_error_name_length=0x7f0701eb;
    public static final int str_error_name_null=0x7f0701ea;
    public static final int str_error_phonenumber=0x7f0701ef;
    public static final int str_error_telnumber=0x7f0701f0;
    public static final int str_error_uname_length=0x7f0701ee;
    public static final int str_et_again=0x7f07004c;
    public static final int str_etoldpwd_hint=0x7f07004a;
    public static final int str_etpwd_hint=0x7f07004b;
    public static final int str_exception_tip_initdata=0x7f0701d8;
    public static final int str_exception_tip_json=0x7f0701d6;
    public static final int str_exception_tip_network=0x7f0701d5;
    public static final int str_exception_tip_unbind=0x7f0701d7;
    public static final int str_exe_time=0x7f070121;
    public static final int str_exec_already=0x7f07002e;
    public static final int str_exec_false=0x7f0700c8;
    public static final int str_exec_true=0x7f0700c7;
    public static final int str_execute_sate=0x7f070122;
    public static final int str_executory=0x7f0700c6;
    public static final int str_exeplan_detail=0x7f070204;
    public static final int str_exit=0x7f070049;
    public static final int str_exitGarreNia=0x7f070048;
    public static final int str_exitLogin=0x7f070047;
    public static final int str_exit_discuss_prompt=0x7f070107;
    public static final int str_exit_distalk=0x7f070013;
    public static final int str_exit_group_prompt=0x7f070114;
    public static final int str_exit_grouptalk=0x7f070105;
    public static final int str_exit_prompt=0x7f0700a7;
    public static final int str_extendlenght=0x7f0701fd;
    public static final int str_f_add_client=0x7f070214;
    public static final int str_f_add_diss=0x7f070217;
    public static final int str_f_add_plan=0x7f070215;
    public static final int str_f_scan=0x7f070216;
    public static final int str_failed=0x7f0701fa;
    public static final int str_fax=0x7f070168;
    public static final int str_file=0x7f0700a2;
    public static final int str_file_assistant=0x7f070138;
    public static final int str_file_file=0x7f07013e;
    public static final int str_file_photo=0x7f07013c;
    public static final int str_file_picture=0x7f07013b;
    public static final int str_file_to_contact=0x7f07013f;
    public static final int str_file_to_pc=0x7f070139;
    public static final int str_file_to_pc_detail=0x7f07013a;
    public static final int str_file_video=0x7f07013d;
    public static final int str_follow_contactor=0x7f0701ab;
    public static final int str_forget_password=0x7f07012b;
    public static final int str_forget_passwords=0x7f07012c;
    public static final int str_friend_data_title=0x7f070202;
    public static final int str_friend_file_list=0x7f070137;
    public static final int str_friends_info=0x7f070150;
    public static final int str_get=0x7f07008b;
    public static final int str_get_weixin_client=0x7f07014f;
    public static final int str_getclient_from_weixin=0x7f07002f;
    public static final int str_getemailadress=0x7f070077;
    public static final int str_getpassword=0x7f0701cd;
    public static final int str_getsuccess=0x7f07008d;
    public static final int str_give_up_client=0x7f070044;
    public static final int str_good=0x7f070132;
    public static final int str_group_bulletin=0x7f070112;
    public static final int str_group_create=0x7f070110;
    public static final int str_group_info=0x7f07010c;
    public static final int str_group_message=0x7f07010e;
    public static final int str_group_name=0x7f07010f;
    public static final int str_group_name_other=0x7f0701e8;
    public static final int str_group_null=0x7f070129;
    public static final int str_group_select=0x7f0701a2;
    public static final int str_group_send=0x7f070111;
    public static final int str_group_size=0x7f0701d1;
    public static final int str_group_sms_prompt=0x7f070029;
    public static final int str_groupselct_text=0x7f070086;
    public static final int str_guide=0x7f070159;
    /**
     * Because the sort is by characters, tip10 and tip11 come right after tip1 and before tip2,
     * since '0' and '1' are below '2'. Their values still follow numeric order: tip1 to tip9 hold
     * 0x021c to 0x0224, and tip10 and tip11 hold 0x0225 and 0x0226. Finding the next tip in
     * sequence therefore means going by value or by the numeric suffix, not by the next line in
     * the list.
     */
    public static final int str_guide_add_client_tip1=0x7f07021c;
    public static final int str_guide_add_client_tip10=0x7f070225;
    public static final int str_guide_add_client_tip11=0x7f070226;
    public static final int str_guide_add_client_tip2=0x7f07021d;
    public static final int str_guide_add_client_tip3=0x7f07021e;
    public static final int str_guide_add_client_tip4=0x7f07021f;
    public static final int str_guide_add_client_tip5=0x7f070220;
    public static final int str_guide_add_client_tip6=0x7f070221;
    public static final int str_guide_add_client_tip7=0x7f070222;
    public static final int str_guide_add_client_tip8=0x7f070223;
    public static final int str_guide_add_client_tip9=0x7f070224;
    /**
     * The nine plan tips hold the consecutive values 0x0229 to 0x0231, which run through
     * 0x022a–0x022f before reaching 0x0230. str_guide_add_plan_titie is declared after them even
     * though its value, 0x0228, is smaller than any of theirs, because "titie" sorts after "tip9"
     * ('t' is above 'p'). str_guide_buy_title, 0x0227, comes next in the list, and the two nearest
     * earlier values, 0x0227 and 0x0228, are both declared after the tips.
     */
    public static final int str_guide_add_plan_tip1=0x7f070229;
    public static final int str_guide_add_plan_tip2=0x7f07022a;
    public static final int str_guide_add_plan_tip3=0x7f07022b;
    public static final int str_guide_add_plan_tip4=0x7f07022c;
    public static final int str_guide_add_plan_tip5=0x7f07022d;
    public static final int str_guide_add_plan_tip6=0x7f07022e;
    public static final int str_guide_add_plan_tip7=0x7f07022f;
    public static final int str_guide_add_plan_tip8=0x7f070230;
    public static final int str_guide_add_plan_tip9=0x7f070231;
    /**
     * The spelling titie is part of the field name as written, and callers must use exactly this
     * identifier. Changing the name here would break every use of it in other sources at compile
     * time.
     */
    public static final int str_guide_add_plan_titie=0x7f070228;
    public static final int str_guide_buy_title=0x7f070227;
    public static final int str_guide_how_hint_tip=0x7f07021b;
    public static final int str_guide_how_to_add_client=0x7f07021a;
    public static final int str_head_msgwarn=0x7f070104;
    public static final int str_help=0x7f07009b;
    public static final int str_ignore=0x7f0700b2;
    public static final int str_img=0x7f0700a1;
    public static final int str_insert=0x7f070061;
    public static final int str_intro_body2=0x7f070073;
    public static final int str_intro_body3=0x7f070074;
    public static final int str_intro_body4=0x7f070075;
    public static final int str_introduction=0x7f07006e;
    public static final int str_introduction_body1=0x7f07006f;
    public static final int str_invite_talk=0x7f0700ea;
    public static final int str_jiebang=0x7f070198;
    public static final int str_lay_discuss=0x7f0700fd;
    public static final int str_lay_group=0x7f0700fc;
    public static final int str_lay_group_head=0x7f070109;
    public static final int str_lay_shareClient=0x7f0700fe;
    public static final int str_liudurenhe=0x7f07015d;
    public static final int str_load_groud_tip=0x7f0701d4;
    public static final int str_loading=0x7f0700ca;
    public static final int str_loadintime=0x7f0700d1;
    public static final int str_loadmore=0x7f0700cd;
    public static final int str_local=0x7f070161;
    public static final int str_localPhoto=0x7f07009e;
    public static final int str_local_file=0x7f070142;
    public static final int str_loginInput_account=0x7f070053;
    public static final int str_lookup=0x7f0700b1;
    public static final int str_mail=0x7f0701e1;
    public static final int str_makeCall=0x7f07006b;
    public static final int str_make_call=0x7f07005a;
    public static final int str_manage_group=0x7f07018c;
    public static final int str_members=0x7f070010;
    public static final int str_members_list=0x7f070015;
    public static final int str_message_notify_desc=0x7f070192;
    public static final int str_message_notify_new=0x7f070194;
    public static final int str_message_notify_title=0x7f070193;
    public static final int str_mobile_number=0x7f0701f4;
    public static final int str_modify_contact=0x7f07006d;
    public static final int str_more_info=0x7f0700eb;
    public static final int str_msg_discuss_push_type=0x7f070126;
    public static final int str_msg_group_push_type=0x7f070127;
    public static final int str_msg_prompt=0x7f07000e;
    public static final int str_msg_push_and_receive=0x7f070128;
    public static final int str_msg_receiver=0x7f07011f;
    public static final int str_msg_set=0x7f07000f;
    public static final int str_msg_warn_vibrate=0x7f070040;
    public static final int str_msg_warn_voice=0x7f07003f;
    public static final int str_my_accout=0x7f07003d;
    public static final int str_my_accout_info=0x7f07004d;
    public static final int str_my_contact_head_title=0x7f070017;
    public static final int str_my_file=0x7f070140;
    public static final int str_my_save_file=0x7f070141;
    public static final int str_myclient=0x7f0700a9;
    public static final int str_myec=0x7f0700a8;
    public static final int str_myfriend=0x7f0700ac;
    public static final int str_mygroup=0x7f0700aa;
    public static final int str_name=0x7f070034;
    public static final int str_network_detial=0x7f0700e5;
    public static final int str_network_prompt=0x7f0700e4;
    public static final int str_new_client_name=0x7f070033;
    public static final int str_newguide=0x7f070212;
    public static final int str_no_notice=0x7f070117;
    public static final int str_no_result=0x7f070009;
    public static final int str_no_weixin_client=0x7f07002d;
    public static final int str_non_choose_tip=0x7f0701da;
    public static final int str_null_alreadyshare=0x7f07002b;
    public static final int str_null_execfalse=0x7f0700ee;
    public static final int str_null_execfalse_plan=0x7f070145;
    public static final int str_null_exectrue=0x7f0700ef;
    public static final int str_null_exectrue_plan=0x7f070146;
    public static final int str_null_executory=0x7f0700ed;
    public static final int str_null_executory_plan=0x7f070144;
    public static final int str_null_filelog=0x7f070147;
    public static final int str_null_recvfile=0x7f070148;
    public static final int str_null_willshare=0x7f070028;
    public static final int str_offlineLogin=0x7f0700f1;
    public static final int str_ok=0x7f07005d;
    public static final int str_over_choice_tip=0x7f0701d9;
    public static final int str_pcOnlinePrompt=0x7f0700f2;
    public static final int str_pc_inline=0x7f0700f3;
    public static final int str_phone=0x7f070196;
    public static final int str_phone_contacts_title=0x7f07003b;
    public static final int str_phone_list_log_none=0x7f07017e;
    public static final int str_phone_log=0x7f0700ad;
    public static final int str_phone_number=0x7f070063;
    public static final int str_phone_tag=0x7f07017f;
    public static final int str_phone_time=0x7f070064;
    public static final int str_phone_time_length=0x7f070065;
    public static final int str_photograph=0x7f070099;
    public static final int str_plan=0x7f070133;
    public static final int str_plan_content=0x7f070180;
    public static final int str_plan_no_number=0x7f070181;
    public static final int str_plan_template=0x7f070190;
    public static final int str_plan_template_desc=0x7f070191;
    public static final int str_plan_title=0x7f07018b;
    public static final int str_planselct_text=0x7f070087;
    public static final int str_plansummary=0x7f070203;
    public static final int str_portrait=0x7f070167;
    public static final int str_prompt=0x7f0700e8;
    public static final int str_pull_down_resresh=0x7f0700b4;
    public static final int str_qq=0x7f070197;
    public static final int str_qq_bind=0x7f070080;
    public static final int str_qq_change=0x7f070082;
    public static final int str_qq_friend=0x7f0701d2;
    public static final int str_qq_login=0x7f070078;
    public static final int str_qq_login_qq_lost=0x7f07007a;
    public static final int str_qq_login_success=0x7f070079;
    public static final int str_qq_logout=0x7f07007f;
    public static final int str_qq_logoutqq=0x7f07007b;
    public static final int str_qq_msg=0x7f070162;
    public static final int str_qq_rebind=0x7f070081;
    public static final int str_qq_select=0x7f0701a1;
    public static final int str_qq_type=0x7f0701e4;
    public static final int str_qq_type1=0x7f0701e5;
    public static final int str_qqselct_text=0x7f070085;
    public static final int str_rad_contacts=0x7f070152;
    public static final int str_rad_msg=0x7f070151;
    public static final int str_rad_set=0x7f070154;
    public static final int str_rad_tool=0x7f070153;
    public static final int str_recent_visit=0x7f07000b;
    public static final int str_register=0x7f07012d;
    public static final int str_relogin=0x7f0700e9;
    public static final int str_remark=0x7f07016b;
    public static final int str_report=0x7f0701e0;
    public static final int str_request_already=0x7f0701dd;
    public static final int str_request_share=0x7f0701dc;
    public static final int str_request_share_desc=0x7f070158;
    public static final int str_return_wait=0x7f07008f;
    public static final int str_save=0x7f070056;
    public static final int str_save_to_address_list=0x7f070043;
    public static final int str_saveimage=0x7f070173;
    public static final int str_scan_card=0x7f07014e;
    public static final int str_scan_card_desc=0x7f070187;
    public static final int str_scan_qq=0x7f070188;
    public static final int str_scan_qq_desc=0x7f070189;
    public static final int str_search=0x7f070018;
    public static final int str_search_hint=0x7f0700f5;
    public static final int str_search_none=0x7f070164;
    public static final int str_select=0x7f070130;
    public static final int str_sell_adviser=0x7f070166;
    public static final int str_sell_plan_title=0x7f070186;
    public static final int str_send=0x7f070057;
    public static final int str_sendAll=0x7f070068;
    public static final int str_sendImg=0x7f0700a4;
    public static final int str_sendMsg=0x7f0700ce;
    public static final int str_send_file=0x7f070143;
    public static final int str_send_request_tv=0x7f07002c;
    public static final int str_send_sms=0x7f070051;
    public static final int str_send_time=0x7f070066;
    public static final int str_send_to=0x7f07000c;
    public static final int str_sendmsg_select=0x7f0701a5;
    public static final int str_sendsms_hint=0x7f0700cf;
    public static final int str_set=0x7f07003c;
    public static final int str_share=0x7f07008a;
    public static final int str_share_accept=0x7f07023e;
    public static final int str_share_component_1=0x7f070236;
    public static final int str_share_component_2=0x7f070237;
    public static final int str_share_component_3=0x7f070238;
    public static final int str_share_component_4=0x7f070239;
    public static final int str_share_contact=0x7f07023a;
    public static final int str_share_contact_title=0x7f070235;
    public static final int str_share_dismiss=0x7f070246;
    public static final int str_share_follower=0x7f070251;
    public static final int str_share_friend=0x7f07001a;
    public static final int str_share_friendster=0x7f07001c;
    public static final int str_share_function=0x7f07024a;
    public static final int str_share_handle_error=0x7f070242;
    public static final int str_share_handle_exception=0x7f070245;
    public static final int str_share_handle_miss=0x7f070244;
    public static final int str_share_handle_success=0x7f070241;
    public static final int str_share_handled=0x7f070243;
    public static final int str_share_hint1=0x7f07023c;
    public static final int str_share_hint2=0x7f07023d;
    public static final int str_share_notice_title=0x7f070233;
    public static final int str_share_operator=0x7f070250;
    public static final int str_share_reject=0x7f07023f;
    public static final int str_share_relation=0x7f07014a;
    public static final int str_share_request_error=0x7f07024d;
    public static final int str_share_request_handled=0x7f07024e;
    public static final int str_share_request_param=0x7f07024f;
    public static final int str_share_request_success=0x7f07024c;
    public static final int str_share_request_title=0x7f070234;
    public static final int str_share_requestor=0x7f07023b;
    public static final int str_share_select=0x7f0701a4;
    public static final int str_share_send_request=0x7f07024b;
    public static final int str_share_ship_title=0x7f070232;
    public static final int str_share_unhandle=0x7f070240;
    public static final int str_sharesuccess=0x7f07008c;
    public static final int str_shotrcut=0x7f0700a0;
    public static final int str_simple=0x7f07009f;
    public static final int str_sms=0x7f0701de;
    public static final int str_sms_log=0x7f0700ae;
    public static final int str_sms_plan_desc=0x7f0700bc;
    public static final int str_sms_receiver=0x7f070058;
    public static final int str_social=0x7f070185;
    public static final int str_success_dialog_tip=0x7f0701f9;
    public static final int str_sync_contact=0x7f07011d;
    public static final int str_synch_address=0x7f0701a0;
    public static final int str_synchr=0x7f07012f;
    public static final int str_synchraddressbook=0x7f07012e;
    public static final int str_sys=0x7f0701df;
    public static final int str_sysmsg=0x7f070213;
    public static final int str_tag_title=0x7f070184;
    /**
     * str_title1 to str_title3 hold the consecutive values 0x0070, 0x0071 and 0x0072 in suffix
     * order. The nearby str_introduction_body1 is 0x006f and str_intro_body2 is 0x0073, so the two
     * name groups are mixed together in value order even though they sit far apart in the list.
     */
    public static final int str_title1=0x7f070070;
    public static final int str_title2=0x7f070071;
    public static final int str_title3=0x7f070072;
    public static final int str_today_call=0x7f07007c;
    public static final int str_today_customer=0x7f0701b8;
    public static final int str_transpond=0x7f07006a;
    public static final int str_tv_more=0x7f0700e0;
    public static final int str_tv_qq_record=0x7f07015f;
    public static final int str_unexe_none1=0x7f070171;
    public static final int str_unexe_none2=0x7f070172;
    public static final int str_unexec_plan=0x7f070211;
    public static final int str_upload=0x7f0700a6;
    public static final int str_uploadPortrait=0x7f0700a5;
    public static final int str_upload_contact=0x7f070022;
    public static final int str_upload_error_tip=0x7f0701f5;
    public static final int str_upload_success_dialog_tip=0x7f0701f7;
    public static final int str_upload_success_dialog_tip2=0x7f0701f8;
    public static final int str_upload_success_tip=0x7f0701f6;
    public static final int str_uploaded=0x7f07005f;
    public static final int str_uploaderror=0x7f07015a;
    public static final int str_uploading=0x7f0701e9;
    public static final int str_version=0x7f070041;
    public static final int str_version_code=0x7f070046;
    public static final int str_vip_custom=0x7f07009c;
    public static final int str_visit_record=0x7f07015e;
    public static final int str_visit_time=0x7f070039;
    public static final int str_visit_time_2=0x7f070160;
    public static final int str_visitor=0x7f07009a;
    public static final int str_visitor_browse=0x7f0700d3;
    public static final int str_visitor_content_prompt=0x7f0700e6;
    public static final int str_visitor_conversation=0x7f0700d2;
    public static final int str_visitor_info_address=0x7f0700d6;
    public static final int str_visitor_info_count=0x7f0700dc;
    public static final int str_visitor_info_from=0x7f0700da;
    public static final int str_visitor_info_id=0x7f0700d5;
    public static final int str_visitor_info_invite=0x7f0700de;
    public static final int str_visitor_info_ip=0x7f0700d8;
    public static final int str_visitor_info_keyword=0x7f0700db;
    public static final int str_visitor_info_page=0x7f0700dd;
    public static final int str_visitor_info_time=0x7f0700d9;
    public static final int str_visitor_offline=0x7f0700d4;
    public static final int str_visitorbrowse_prompt=0x7f070183;
    public static final int str_visitoroffline_prompt=0x7f070182;
    public static final int str_wait_answer=0x7f07008e;
    public static final int str_warn_plan_desc=0x7f0700c4;
    public static final int str_warn_time=0x7f070120;
    public static final int str_weclome=0x7f07007e;
    public static final int str_weclome_txt=0x7f07007d;
    public static final int str_weixin=0x7f070027;
    public static final int str_weixin_account=0x7f070199;
    public static final int str_weixin_desc=0x7f07018a;
    public static final int str_weixin_plan=0x7f07018e;
    public static final int str_weixin_plan_desc=0x7f07018f;
    public static final int str_weixin_share=0x7f070136;
    public static final int str_weixin_share_title=0x7f070030;
    public static final int str_weixin_share_warning=0x7f07001b;
    public static final int str_weixin_type=0x7f0701e2;
    public static final int str_workmanage=0x7f070134;
    /**
     * These three names start with lower-case letters ('t' and 'u') that sort after "str_", which
     * is why they come last instead of next to other fields with related values. updated_at is
     * 0x00b6 and updated_just_now is 0x00b7, right after not_updated_yet at 0x00b5, while
     * time_error is 0x00b8.
     */
    public static final int time_error=0x7f0700b8;
    public static final int updated_at=0x7f0700b6;
    public static final int updated_just_now=0x7f0700b7;
}
