/*
 * Lets the user pick a city from the local store. All cities are loaded from MessageStore into one
 * list, and a CityAdapter on the ListView is built over it. A CityChoiceTextWatcher on the search
 * box and a CityChoiceItemListener on the list are both given this activity, so filtering and
 * selection can work with the list, adapter and store held here.
 */
package com.calderio.share;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsazo.enterprise.adapter.CityAdapter;
import com.lorsazo.enterprise.database.MessageStore;
import com.lorsazo.enterprise.model.City;

import java.util.ArrayList;

/**
 * 城市选择：本地数据库中的城市按拼音首字母分组，输入文字时筛选，点选后把城市名返回调用者
 */
public class CityChoiceActivity extends CommonActivity implements View.OnClickListener{
	Button backButton;
	TextView titleView;
	EditText searchEdit;
	ListView cityListView;
	CityAdapter cityAdapter;
	MessageStore messageStore;
	ArrayList<City> cities = new ArrayList<City>();
	City selectedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citychoice);
		backButton = (Button)findViewById(R.id.back);
		titleView = (TextView)findViewById(R.id.title);
		searchEdit = (EditText)findViewById(R.id.search);
		cityListView = (ListView)findViewById(R.id.list);
		// The caller's current city, when it has one, is shown in the title.
		String city = getIntent().getStringExtra("city");
		// A null extra and an empty string both fall back to the generic title.
		if(city!=null&&city.length()>0)
			titleView.setText("当前城市："+city);
		else
			titleView.setText("选择城市");
		messageStore = new MessageStore(this);
		// cities is filled in place before CityAdapter is built, and the adapter is handed this
		// same list object.
		messageStore.loadCities(cities, "");
		cityAdapter = new CityAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new CityChoiceItemListener(this));
		searchEdit.addTextChangedListener(new CityChoiceTextWatcher(this));
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
		}
	}
}
