/*
 * Handles a response reporting whether a card can be collected today by either selecting a preset
 * tab or posting a single EventBus message for the page that shows the card. With the flag set,
 * onNext walks the MainActivity's navigation items, turns the last recognized page id into a
 * number from 1 to 18, and sends one of two event codes depending on whether that page is visible
 * now. When the flag is false or none of the items matches a known page, it falls back to
 * selecting the tab passed to the constructor. Each response leads to exactly one of these
 * outcomes.
 */
package com.zaltavia.core.main;

import android.annotation.SuppressLint;

import app.navigation.pageid.PageId;
import com.app.base.common.event.EventMessage;
import app.rx.ViewModelErrorObserver;
import com.zaltavia.frame.api.bean.YwCashIndexData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import org.greenrobot.eventbus.EventBus;

/**
 * Observes doubly wrapped responses, RespDTO around BusDataDTO around YwCashIndexData; onNext is
 * the only override, so errors are handled by ViewModelErrorObserver.
 */
public class CardAvailabilityObserver extends ViewModelErrorObserver<RespDTO<BusDataDTO<YwCashIndexData>>> {

	/**
	 * Handed to each static MainActivity helper used below to read navigation data and page
	 * objects and to select tabs.
	 */
	private final MainActivity activity;
	/**
	 * Used only when the fallback tab switch runs; ignored when an event is posted.
	 */
	private final int         tabIndex;

	public CardAvailabilityObserver(MainActivity active, int ds) {
		this.activity = active;
		this.tabIndex = ds;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onNext(RespDTO<BusDataDTO<YwCashIndexData>> respDto) {
		// Reads data and then its bus data without checking either for null, so an incomplete
		// response throws from onNext before anything is selected or posted.
		if (respDto.data.getBusData().getToday_can_get_card()) {
			// the last matching navigation item decides which page gets the card event
			int goSkin = 0;

			// Items are re-read from navigation data on each test, so the list has to stay stable
			// during the loop. Later matches overwrite earlier ones: items with ids
			// OPERATION_HOME_SKIN then WIFI1_MAIN end with goSkin 16, and no items leave it at 0.
			for (int i = 0; i < MainActivity.getNavigationData(activity).getItems().size(); i++) {
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME.id) {
					goSkin = 1;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN.id) {
					goSkin = 2;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2.id) {
					goSkin = 3;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_MARKET.id) {
					goSkin = 4;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN2_2.id) {
					goSkin = 5;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN5.id) {
					goSkin = 6;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN6.id) {
					goSkin = 7;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN3.id) {
					goSkin = 8;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN4.id) {
					goSkin = 9;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN7.id) {
					goSkin = 10;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN8.id) {
					goSkin = 11;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN9.id) {
					goSkin = 12;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN10.id) {
					goSkin = 13;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.OPERATION_HOME_SKIN11.id) {
					goSkin = 14;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN.id) {
					goSkin = 15;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.WIFI1_MAIN.id) {
					goSkin = 16;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN2.id) {
					goSkin = 17;
				}
				if (MainActivity.getNavigationData(activity).getItems().get(i).getMaster_id() == PageId.RECHARGE_MAIN3.id) {
					goSkin = 18;
				}
			}

			// No recognized page id was found, so the same tab switch as the no-card case runs and
			// return bypasses the event chain.
			if (goSkin == 0) {
				MainActivity.selectTab(activity,tabIndex);
				return;
			}else if (goSkin == 1) {
				// Each value from 1 to 18 checks the visibility of its own page object: visible
				// pages get a shared code, 17001 for values 1, 2 and 4 and 17007 for the rest,
				// while hidden pages get a page-specific code.
				if (MainActivity.getOperationHomeFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17001));
				}else {

					// The hidden-page code rises with goSkin but with gaps: 17002 for 1, 17006 for
					// 2, 17008 for 3, and after 17020 for 15 it jumps to 17024 for 16.
					EventBus.getDefault().post(new EventMessage<>(17002));
				}
			}else if (goSkin == 2) {
				if (MainActivity.getOperationHomeSkinFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17001));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17006));
				}
			}else if (goSkin == 3) {
				if (MainActivity.getOperationHomeSkin2Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17008));
				}
			}else if (goSkin == 4) {
				if (MainActivity.getOperationHomeMarketFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17001));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17009));
				}
			}else if (goSkin == 5) {
				if (MainActivity.getOperationHomeSkin2_2Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17010));
				}
			}else if (goSkin == 6) {
				if (MainActivity.getOperationHomeSkin5Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17011));
				}
			}else if (goSkin == 7) {
				if (MainActivity.getOperationHomeSkin6Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17012));
				}
			}else if (goSkin == 8) {
				if (MainActivity.getOperationHomeSkin3Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17013));
				}
			}else if (goSkin == 9) {
				if (MainActivity.getOperationHomeSkin4Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17014));
				}
			}else if (goSkin == 10) {
				if (MainActivity.getOperationHomeSkin7Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17015));
				}
			}else if (goSkin == 11) {
				if (MainActivity.getOperationHomeSkin8Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17016));
				}
			}else if (goSkin == 12) {
				if (MainActivity.getOperationHomeSkin9Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17017));
				}
			}else if (goSkin == 13) {
				if (MainActivity.getOperationHomeSkin10Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17018));
				}
			}else if (goSkin == 14) {
				if (MainActivity.getOperationHomeSkin11Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17019));
				}
			}else if (goSkin == 15) {
				// Values 15 to 18 map recharge and wifi pages, handled with the same visible or
				// hidden choice as the operation-home pages.
				if (MainActivity.getRechargeMainFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17020));
				}
			}else if (goSkin == 16) {
				if (MainActivity.getWifi1MainFragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17024));
				}
			}else if (goSkin == 17) {
				if (MainActivity.getRechargeMain2Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					EventBus.getDefault().post(new EventMessage<>(17025));
				}
			}else if (goSkin == 18) {
				if (MainActivity.getRechargeMain3Fragment(activity).isVisible()) {

					EventBus.getDefault().post(new EventMessage<>(17007));
				}else {

					// A single post ends this path; the constructor's tab index is not used when a
					// page was matched.
					EventBus.getDefault().post(new EventMessage<>(17027));
				}
			}

			
		} else {
			// Card not collectable today: select the tab given at construction.
			MainActivity.selectTab(activity,tabIndex);
		}
	}

}
