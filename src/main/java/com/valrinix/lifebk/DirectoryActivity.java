/*
 * Shows the book's directory in a ViewPager with three tab pages: chapter names from files.xml,
 * bookmarks from the file path passed in the extras, and a third fixed layout. onCreate reads the
 * extras, places the tab cursor, fills the two lists from the loaders and hands all three views to
 * the pager. The tab click listeners use indices 0 to 2, which follow the order the views are
 * added. The menu key and the back key both start ContentActivity.
 */
package com.valrinix.lifebk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinix.bean.BookMarkBean;
import com.valrinix.bean.FilesBean;
import com.valrinix.util.AppManager;
import com.valrinix.util.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DirectoryActivity extends Activity
{
	// 章节列表数据
	List chapterData;
	// 三个标签
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	// 标签下方的游标图片
	ImageView cursor;
	ViewPager pager;
	// tab的移动位移
	int cursorOffset = 0;
	int cursorIndex = 0;
	int cursorWidth;
	// ViewPager中的页面
	private List pageViews; 
	
	//=====book==//
	TextView bookNameView;
	private ListView directoryList;
	private ListView bookmarkList;
	ArrayList bookmarkMaps = new ArrayList(); //书签集合
	
	private String bookmarkPath;
	
	List chapters;  //目录集合
	
	List bookmarks;  //书签集合
	
	//读取files/files.xml文件中的所有章节，获取showname 用到章节列表中
	private List loadChapterMaps() {
		// Each parsed chapter becomes a map with one key, info, holding its show name; if parsing
		// fails part way, the maps built so far are returned.
		InputStream in = this.getClassLoader().getResourceAsStream("files/files.xml");
		List maps = new ArrayList();
		try {
			chapters = XmlParser.parseFiles(in);
			System.out.println("一共有" + chapters.size() + "篇 文章");
			for(Iterator iter = chapters.iterator(); iter.hasNext();) {
				FilesBean itemBean = (FilesBean)iter.next();
				Map map = new HashMap();
				map.put("info", itemBean.getShowName());
				maps.add(map);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return maps;
	}
	//读取bookmark.xml文件中的所有书签 ，获得书签内容、百分比和日期
	private ArrayList loadBookmarkMaps() {
		// bookmarkPath must already hold the value from the extras, since it is used here without
		// a null check.
		File xmlFile = new File(bookmarkPath);
		if(xmlFile.exists()) {
			try{
				FileInputStream in = new FileInputStream(xmlFile);  //FileInputStream 文件 以流的形式去获取
				// A fresh list replaces the field only when the file exists; otherwise the empty
				// list from the field's initializer is returned.
				bookmarkMaps = new ArrayList();
				bookmarks = XmlParser.parseBooks(in);
				System.out.println("一共有" + bookmarks.size() + "条 书签");
				for(Iterator iter = bookmarks.iterator(); iter.hasNext();) {
					BookMarkBean bookMark = (BookMarkBean)iter.next();
					Map map = new HashMap();
					// Each bookmark map carries firstCon, percent and saveDate, taken from the
					// first line, percent and date of the parsed bookmark.
					map.put("firstCon",  bookMark.getFirstContent());
					map.put("percent",  bookMark.getPercent());
					map.put("saveDate", bookMark.getMarkDate());
					bookmarkMaps.add(map);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}	
		}else {
			System.out.println("未找到书签文件");
		}
		return bookmarkMaps;	
	}
	
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);//调用父类
        //为应用程序manager管理器添加新的activity
        AppManager.getInstance().addActivity(this);

        setContentView(R.layout.directory);//设置画面的布局
    
        //==============添加功能区====================//
        //检索此Activity的Intent来获取额外数据
        Bundle bundle = this.getIntent().getExtras();
    	// Without extras bookmarkPath stays null.
    	if (bundle != null) 
     	{
     		//获取书签文件路径
     		bookmarkPath = bundle.getString("bookMarkPath");
     	} // if
     	//获取游标图片
     	cursor = (ImageView)findViewById(R.id.cursor);
        // 游标图片的宽度
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cutline).getWidth();
        
        // 获取显示器的分辨率
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // Centres the cursor inside one third of the screen width: at 480 pixels wide with a
        // 60-pixel cursor image, (160 - 60) / 2 = 50.
        cursorOffset = ((display.widthPixels / 3) - cursorWidth) / 2;
        
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);  //实现位图的偏移,在x轴方向上偏移cursorOffset，在Y轴上没有变换
        
        //在原始图片的情况下，进行Matirix的操作，其操作的结果通过setImageMatrix传回cursor中，完成图片的移动
        cursor.setImageMatrix(matrix);
        
        bookNameView = (TextView) findViewById(R.id.bookName);
        // 实例化tab名称
        tab1 = (TextView)findViewById(R.id.text1);
        tab2 = (TextView)findViewById(R.id.text2);
        tab3 = (TextView)findViewById(R.id.text3);
        // 为标签加入事件监听器
        tab1.setOnClickListener(new PageSwitchClickListener(this, 0));
        // The indices given to the listeners match the order of pageViews below: 0 chapters, 1
        // bookmarks, 2 the third layout.
        tab2.setOnClickListener(new PageSwitchClickListener(this, 1));
        tab3.setOnClickListener(new PageSwitchClickListener(this, 2));
        
        bookNameView.setOnClickListener(new ReadButtonListener(this));
        
        pager = (ViewPager) findViewById(R.id.vPager);     
        //创建list对象用来存放页面
        pageViews = new ArrayList();
        //得到布局加载器Inflater
        LayoutInflater mInflater = getLayoutInflater();
        
        //实例化章节列表页面
        View nav1view = mInflater.inflate(R.layout.dirchildpage, null);// dirchildpage
        directoryList = (ListView) nav1view.findViewById(R.id.directorylist);
        // chapterData must be filled before the adapter below is created and set on the list.
        chapterData = loadChapterMaps();  //调用获取Item元素的方法
        BookListAdapter bookListAdapter = new BookListAdapter(this, this);
        //有多少条item数据
        System.out.println(bookListAdapter.getCount() + " 有多少行item");
        directoryList.setAdapter(bookListAdapter);
        
        //加载xml布局对象
        View nav2view = mInflater.inflate(R.layout.bookmarklist, null);  //bookmarklist
        bookmarkList = (ListView) nav2view.findViewById(R.id.bookMarkList);

        // 加载存放在xml中的书签集合
        bookmarkMaps = loadBookmarkMaps();
        // bookmarkMaps is set just above and is never null here, since the loader always returns a
        // list.
        TagListAdapter tagListAdapter = new TagListAdapter(this, this);
        if(bookmarkMaps != null) {
        	System.out.println("有 " + tagListAdapter.getCount() + " 条 书签信息");
        }else {
        	System.out.println("书签为空");
        }
        bookmarkList.setAdapter(tagListAdapter);
             
        // The list views, not their inflated parent layouts, are placed in the pager.
        pageViews.add(directoryList);   // 向集合中，添加三个标签对应的  列表对象
        pageViews.add(bookmarkList);
        pageViews.add(mInflater.inflate(R.layout.lay3, null));
        
        //将list里面的View赋值给PageListAdapter
        pager.setAdapter(new PageListAdapter(this,pageViews));

        pager.setCurrentItem(0); // 设置默认的tab
        pager.setOnPageChangeListener(new TabSlideListener(this)); // 监听pager
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Opening the options menu starts ContentActivity instead of showing a menu.
		Intent intent = new Intent();
		intent.setClass(this, ContentActivity.class);
		startActivity(intent);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back starts a new ContentActivity, since the previous one recycled its bitmaps
			// before opening this screen.
			Intent intent = new Intent();
			intent.setClass(this, ContentActivity.class);
			startActivity(intent);
		}
		return super.onKeyUp(keyCode, event);
	}
    @Override
	protected void onStop()
	{
		super.onStop();
	}
    @Override
	public void onPause()
	{
		super.onPause();
	}
    @Override
	public void onResume()
	{
		super.onResume();
	}
}
