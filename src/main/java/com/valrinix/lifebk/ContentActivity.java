/*
 * Shows one chapter of a book full screen and lets the reader change skin and font size, jump to
 * the directory and keep bookmarks. onCreate takes the chapter and position from the Intent
 * extras, or else from saved settings. It then builds two screen-sized bitmaps with canvases and a
 * BookPageView sized to the screen minus the banner, and draws the first page through renderPage.
 * Bookmarks live in BookmarkRegistry.instance: loadBookmarks fills it from bookmark.xml only while
 * it is empty, the menu appends to it, and saveBookmarks rewrites the whole file from it. The
 * chapter, page start, font size and light mode are saved on a second back press and again in
 * onStop.
 */
package com.valrinix.lifebk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.valrinix.util.AppManager;
import com.valrinix.util.XmlParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.youmi.android.diy.banner.DiyAdSize;
import net.youmi.android.diy.banner.DiyBanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ContentActivity extends Activity 
{
	//==============定义属性及常量================//
	
	int fileOrder; //章节的调用编号，用在设置文件中
	
	/**
	 * Every value in this map is read as a String and passed to Integer.parseInt for the numeric
	 * keys, so each key used in onCreate must hold a parseable number or parseInt throws.
	 */
	private Map settings; //为了获取用户设置信息而写的一个集合。
	
	private com.valrinix.util.BookSettings prefsStore; //存储信息的类
	
	private String bookName; //电子书名
	
	private String bookDirName;// 章节名
	
	private String bookDir;// 章节文件名
	
	private int screenWidth = 0;// 屏幕宽度
	
	private int screenHeight = 0;// 屏幕高度
	
	SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	
	private int fontSize = 0;
	
	private int startPosition = 0;
	
	private int endPosition = 0;
	
	/**
	 * Only 0 and 1 are set by this class; 0 selects the content skin with black text and 1 the
	 * blackcontent skin with blue text.
	 */
	private int lightMode = 0;//阅读模式   默认是0  为普通模式  1为夜间模式
	
	/**
	 * Passed as the directory argument of renderer.openBook together with bookDir.
	 */
	private String bookmarkDir = "/lifeBK/";
	
	/**
	 * Same file that saveBookmarks writes as bookmarkDirPath plus "bookmark.xml"; this full path
	 * is read by loadBookmarks and handed to DirectoryActivity.
	 */
	private String bookmarkPath = "/sdcard/lifeBK/BookReader/bookmark.xml";
	
	private String bookmarkDirPath = "/sdcard/lifeBK/BookReader/";
	
	/**
	 * Both bitmaps are screen-sized ARGB_8888 and are drawn through frontCanvas and backCanvas;
	 * the directory menu item recycles them.
	 */
	Bitmap frontBitmap;
	Bitmap backBitmap;
	Canvas frontCanvas;
	Canvas backCanvas;
	PageView pageView;
	BookPageView renderer;
	/**
	 * Holds the most recent scaled skin from loadBackground, so only that one is recycled when the
	 * directory opens.
	 */
	Bitmap backgroundBitmap;
	
	List chapters; //文件集合，获取文件中的所有信息的集合。
	
	int pendingState = 0;
	
	/**
	 * 载入皮肤图片
	 * @param resourceId  资源图片的id，其实都是放在drawbale里面的图片，format：R.drawable.图片名
	 */
	private Bitmap loadBackground(int resourceId) {
		// 根据一个资源ID(图片)获取位图实例
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		// 获取图片的宽
		int width = backgroundBitmap.getWidth();
		// 获取图片的高
		int height = backgroundBitmap.getHeight();

		// The skin is stretched to the full screen, not to the text area the renderer gets in
		// onCreate.
		int topWidth = screenWidth;

		int topHeight = screenHeight;
		// 创建操作图片用的Matrix对象，矩阵对象
		Matrix matrix = new Matrix();

		// =========================设置缩放配置=========================
		// 计算缩放比例
		float sx = ((float) topWidth / width);
		// Each axis is scaled on its own, so the aspect ratio is not kept: a 480x800 image on a
		// 720x1280 screen gets sx 1.5 and sy 1.6.
		float sy = ((float) topHeight / height);
		// 设置缩放比例，通过Matrix的post 的方式来进行缩放
		matrix.postScale(sx, sy);

		// ======================创建缩放后的图片===========================
		// 创建并返回经过缩放后的位图对象
		backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, width,
				height, matrix, true);
		// The field now points at the scaled copy and the unscaled decode is no longer referenced.
		return backgroundBitmap;
	}
	
	/**
	 * 读取files/files.xml文件中的所有章节
	 * @return  所有的章节集合
	 */
	private List loadChapters() {
		// Reads files.xml as a class-path resource, not from the SD card.
		InputStream in = this.getClass().getClassLoader().getResourceAsStream("files/files.xml");
		List files = null;
		try {
			files = XmlParser.parseFiles(in);
		}catch(Exception e) {
			System.out.println("读取所有章节出错啦");
		}
		// Returns null when parsing fails, since the exception is only logged.
		return files;
	}
	
	
	/**
	 * 读取所有书签 并存入 书签集合 BookmarkRegistry.instance中
	 * 
	 */
	private void loadBookmarks() {
		
		// The file is parsed only while the registry is empty; if it already holds groups, the
		// in-memory list is kept as it is and the file is not read.
		if (BookmarkRegistry.instance.size() == 0) {
			FileInputStream input = null;
			try{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				input = new FileInputStream(bookmarkPath);
				xpp.setInput(new BufferedReader(new InputStreamReader(input)));
				BookmarkRegistry.instance.clear();
				int eventType = xpp.getEventType();
				// 当前列号
				int listLocation = xpp.getColumnNumber();
				Log.i("abc", listLocation + "");
				// Set by each book tag and used by the items tags that follow it; an items tag
				// before any book tag would find it null.
				BookGroup tempGroup = null; // 书
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_DOCUMENT) {
						Log.i("abc", "Start doc");
					} else if (eventType == XmlPullParser.START_TAG) {
						// 读取分组中的值
						Log.i("abc", "start tag" + xpp.getName());
						if (!xpp.getName().equals("books")) {
							if (xpp.getName().equals("book")) {
								// 书标签
								tempGroup = new BookGroup();
								// Only the first attribute is checked, so the group name is read
								// only when name is the first attribute of the book tag.
								if (xpp.getAttributeName(0).equals("name")) {
									tempGroup.name = xpp.getAttributeValue(0);
								}
							} else if (xpp.getName().equals("items")) {
								ReadingRecord record = new ReadingRecord();
								int length = xpp.getAttributeCount();
								for (int i = 0; i < length; i++) {
									if (xpp.getAttributeName(i).equals("begin")) {  // 起始点
										record.setBegin(Integer.valueOf(xpp.getAttributeValue(i)));
									} else if (xpp.getAttributeName(i).equals("end")) {  // 结束点                    
										record.setEnd(Integer.valueOf(xpp.getAttributeValue(i)));
									} else if (xpp.getAttributeName(i).equals("content")) { // 内容
										record.setContent(xpp.getAttributeValue(i));
									} else if(xpp.getAttributeName(i).equals("percent")){     // 章节阅读百分比 
										record.setPercent(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals("time")) {     // 年月日时分秒
										record.setTime(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals("topBookDir")) {     // 顶级章节目录名称
										record.setTopBookDir(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals("fontSize")) {     // 字体大小
										record.setFontSize(Integer.valueOf(xpp.getAttributeValue(i)));
									} else if (xpp.getAttributeName(i).equals("fileOrder")) {     
										record.setFileOrder(new Integer(xpp.getAttributeValue(i)));
									}
			                    }
			                    // Each items record joins the current group, and the group itself is
			                    // then looked up: added the first time, replaced by the same object
			                    // on later items, so one book tag yields one registry entry, even
			                    // when two book tags carry the same name.
			                    tempGroup.items.add(record);
								int gid = BookmarkRegistry.instance.indexOf(tempGroup);
								if (gid < 0)
									BookmarkRegistry.instance.add(tempGroup);
								else
									BookmarkRegistry.instance.set(gid, tempGroup);
			                }
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// 结束标签
						if (xpp.getName().equals("items")) {
						}
					}
					// Parse errors and IO errors end the loop and leave in the registry whatever
					// was read up to that point.
					eventType = xpp.next();
				}
		
			}catch(XmlPullParserException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			System.out.println("集合不为空，还有" + BookmarkRegistry.instance.size() + "条书签");
		}
	}
	
	/**
	 * 判断书签目录是否存在，以及书签文件是否存在
	 */
	private void ensureBookmarkFile() {
		// Only the directory is created here; the bookmark file itself comes from the
		// FileOutputStream in saveBookmarks.
		File dirFile = new File(bookmarkDirPath);
		if(!dirFile.exists())
		{ 
			dirFile.mkdirs();
			System.out.println("没有书签目录：已创建");
		}
		File xmlFile = new File(bookmarkDirPath+"bookmark.xml");
		if(!xmlFile.exists())
		{
			xmlFile = new File(bookmarkDirPath+"bookmark.xml");
			System.out.println("没有书签文件： 已创建");
		}
	}
	
	/**
	 * 当所有集合中的值存放完了之后，在这个方法中存入bookmark.xml中。
	 * @return  返回保存是否成功的标记，如果成功了传回true;
	 */
	private boolean saveBookmarks() {
		FileOutputStream fos = null;
		try{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = factory.newSerializer();  
			ensureBookmarkFile();  //用保证判断这个文件存不存在的  
			File file = new File(bookmarkDirPath+"bookmark.xml");
			// Opening the stream truncates the old file, so the whole registry is written back
			// each time and the file holds exactly its current contents.
			fos = new FileOutputStream(file);  
			
			xmlSerializer.setOutput(fos, "utf-8");  
			xmlSerializer.startDocument("utf-8", true);  
			xmlSerializer.startTag(null, "books");  
			
			// An empty registry still produces a document with an empty books element.
			if (BookmarkRegistry.instance.size() != 0) {
				// 读取每条书签
				List items = BookmarkRegistry.instance.getAll();
				Iterator iterElement = items.iterator(); // 获得根节点书的迭代器
				// 读取所有节点
				while (iterElement.hasNext()) {
					BookGroup group = (BookGroup) iterElement.next();
					xmlSerializer.startTag(null, "book");  
					xmlSerializer.attribute(null, "name", group.name); // 循环读取属性内容
					List children = group.items;
					Iterator iterElementItems = children.iterator();
					while (iterElementItems.hasNext()) {
						ReadingRecord node = (ReadingRecord) iterElementItems.next();
						xmlSerializer.startTag(null, "items");
						// Attributes are written under the same names loadBookmarks reads, so a
						// saved file loads back into the same ReadingRecord fields.
						xmlSerializer.attribute(null, "fileOrder", node.getFileOrder()+"");
						xmlSerializer.attribute(null, "begin", node.getBegin()+"");
						xmlSerializer.attribute(null, "end", node.getEnd()+"");
	                    xmlSerializer.attribute(null, "content", node.getContent());
	                    xmlSerializer.attribute(null, "topBookDir", node.getTopBookDir());
	                    xmlSerializer.attribute(null, "percent", node.getPercent());  
	                    xmlSerializer.attribute(null, "time", node.getTime());
	                    xmlSerializer.attribute(null, "fontSize", node.getFontSize()+"");
	                    xmlSerializer.endTag(null, "items"); 
					}
					xmlSerializer.endTag(null, "book"); 
				}
				
			}
			xmlSerializer.endTag(null, "books");  
			xmlSerializer.endDocument();  
			xmlSerializer.flush();
			
			// True means the serializer finished and flushed; any serializer or IO exception
			// returns false instead.
			return true;
			
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		}catch(IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}catch(IllegalStateException e) {
			e.printStackTrace();
			return false;
		}catch(IOException e) {
			e.printStackTrace();
			return false;
		}finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	//打开万普的推荐应用列表
	public final void showOffers2()
	{
		AppConnect.getInstance(this).showOffers(this);
		
	}
	/**
	 * 设置当前章节的信息
	 **/
	public final void setBookInfo(String bookDirectory, String bookDirName, int startPosition, int endPosition )
	{
		//如果为目录，无需设置fileOrder
		
		bookDir = bookDirectory;    //设置章节的文件名
		// Both positions are reset to 0, so the next renderPage opens the new chapter at its
		// start, whatever the two int arguments hold.
		this.bookDirName = bookDirName;     //设置章节的名称  
		this.startPosition = 0;      //开始位置，默认为0，即每章的开始
		this.endPosition = 0;       //结束位置，  默认为0
	}
	public final void renderPage(boolean up) {
		
		renderer.setBookName(bookName);
		renderer.setChapterName(bookDirName);
		renderer.setPageStart(startPosition);
		renderer.setReadOffset(endPosition);
		
		try {
			// The renderer gets the book name, chapter name, page start and read offset first, so
			// openBook works on the current fields.
			renderer.openBook(bookmarkDir, bookDir);
			
			// With false the chapter is opened but nothing is drawn, and the caller must draw it.
			if(up) {
				renderer.draw(frontCanvas);
			}
		}catch(IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "电子书不存在,请放在SD卡根目录下", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //为应用程序manager管理器添加新的activity
        AppManager.getInstance().addActivity(this);
        
        //去掉应用程序标题
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        
        pageView=new PageView(this);
        setContentView(pageView);
        
        //添加有米自定义广告条，放在右下角
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT, 
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM; 
        
    	DiyBanner banner = new DiyBanner(this, DiyAdSize.SIZE_MATCH_SCREENx32);
        
        //加在父布局之上
        addContentView(banner,params);
        
        //保证屏幕一直常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.out.println("设置了屏幕常亮");
        
        
        
        //====================getParam=======//
        
        //获取传递过来的intent   指向ContentActivity的Intent对象
        Intent intent = this.getIntent();  
        //读取用户设置的存储对象
        prefsStore = new com.valrinix.util.BookSettings(this);
        //获取集合信息 加载到settings 中
        settings = prefsStore.loadSettings();
        //获取intent中传递过来的额外信息
        Bundle bundle = intent.getExtras();
        //读取files.xml中的所有信息
        chapters =  loadChapters();
        
        // Extras from the caller take priority; fontSize 0 in them means the saved setting is used
        // instead.
        if (bundle != null) {
        	fileOrder = bundle.getInt("fileOrder");  //从file.xml中调用的序号
        	bookDir = bundle.getString("fileName");
        	bookDirName = bundle.getString("showName");
        	fontSize = bundle.getInt("fontSize");
        	startPosition = bundle.getInt("begin");
        	endPosition = bundle.getInt("end");
        	
        	if(fontSize == 0)  // 如果字体大小为零，使用设置中的字体大小
        		fontSize=Integer.parseInt((String)settings.get("fontSize"));
        	
        } else {//没有额外信息时，从settings中获取内容
            // Without extras the last saved position is restored; startPrant and overPrant supply
            // the start and end offsets.
            fileOrder = Integer.parseInt((String)settings.get("fileOrder"));
            bookDir = (String)settings.get("bookDir");
            bookDirName = (String)settings.get("bookDirName");
            startPosition = Integer.parseInt((String)settings.get("startPrant"));
            endPosition = Integer.parseInt((String)settings.get("overPrant"));
    		fontSize=Integer.parseInt((String)settings.get("fontSize"));
        }
        
        // Light mode and book name always come from settings, even when extras were passed.
        lightMode = Integer.parseInt((String)settings.get("lightMode"));
        bookName = (String)settings.get("bookName");
        
        //先定义度量对象 再从WindowManager中获取当前的默认的分辨率对象，然后将分辨率对象的具体属性存储到度量对象中去
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       
       //分辨率像素宽度和高度 
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
         
       //从当前窗口属性对象中获取密度
	   float density = dm.density;
	   
	   float px = 32 * (density);  //32dp对应的像素数
	   System.out.println("32dp 对应 "+px + " 像素");
	   
	   pageView.setScreenSize(screenWidth, screenHeight);
	     
       // The 32dp banner height is truncated to pixels plus 3: with density 1.5 it is 48 + 3 = 51
       // pixels.
       int bannerPx = new Float(32 * density).intValue() + 3;  //广告条高度，多留3个像素
       System.out.println("给出"+bannerPx + "的高度空间");
		try {
			//Bitmap为一个Android系统中的图像处理的类，使用它可以获取一些图片信息，如图片的长、宽、高、一行占多少字节等
			frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
	        backBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);


		}catch(OutOfMemoryError e) {
			System.out.println("内存溢出了，关闭当前程序");
			//弹出提示消息Toast
			Toast.makeText(this, "您手机的内存有些顶不住了，请重新打开程序！", Toast.LENGTH_LONG).show();
			AppManager.getInstance().finishAll();
			// with no bitmaps nothing below can be drawn
			return;
		}        
        frontCanvas = new Canvas(frontBitmap);
        backCanvas = new Canvas(backBitmap);
        
        // The renderer gets the full width but the height minus the banner, so text stays above
        // the bottom banner: 800 - 51 = 749 on a 480x800 screen at density 1.5.
        renderer = new BookPageView(screenWidth, screenHeight - bannerPx);

        if(lightMode == 0) {
        	//加载普通模式的皮肤图片
            renderer.setBackground(loadBackground(R.drawable.content));
        } else {
        	//设置夜间模式的文字颜色
           	renderer.setTextColor(Color.rgb(56, 106, 189));
            renderer.setBackground(loadBackground(R.drawable.blackcontent));
        }
        
       // Still 0 only when both the extras and settings gave 0; then width picks the size, for
       // example 320 gives 24, 720 gives 32 and 360 falls through to 18.
       if (fontSize == 0) {
	      //如果没有设置字体大小，根据屏幕宽度选择
		   int fontSizeInt = 0; 
	       if(screenWidth==320)  //屏幕宽320像素取24
	       {
	    	   fontSizeInt=24;
	       }
	       if(screenWidth==240)  //屏幕宽240像素取20
	       {
	    	   fontSizeInt=20;
	       }
	       if(screenWidth>=480)    //屏幕宽大于等于480像素取32
	       {
	    	   fontSizeInt=32;
	       }
	        
		   //其他宽度默认设置18  
		   if(fontSizeInt==0) 
			   fontSizeInt=18;
		   
		   fontSize = fontSizeInt;
       }
	   
	   //设置字体大小
	   renderer.setFontSize(fontSize);
	   
	   System.out.println("字体大小为：" +renderer.getFontSize());
	   
       // Draws the first page into frontCanvas before the bitmaps are handed to pageView.
       renderPage(true);
	   
       pageView.setBitmaps(frontBitmap, frontBitmap);
       
        // Touch handling for paging lives in ContentTouchListener, which gets this activity.
        pageView.setOnTouchListener(new ContentTouchListener(this));
        
        InputStream in = this.getClass().getClassLoader().getResourceAsStream("files/files.xml");
        List files = new ArrayList();
        try {
        	files = XmlParser.parseFiles(in);
        }catch(Exception e) {
        	System.out.println("出错啦");
        }
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.groups, menu);
		return super.onCreateOptionsMenu(menu);
	} // onCreateOptionsMenu

	/**
	 * 返回键：1秒内再按一次时保存设置并退出程序
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first back press shows a hint and records the time; a second one within 1000 ms
		// saves and exits. For example, presses at 5000 and 5600 ms exit, while a second press at
		// 6200 ms only shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		       long currentTime = System.currentTimeMillis();  
		       if((currentTime-lastBackPressTime)>1000)  
		       {  
		           Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();  
		           lastBackPressTime = currentTime;  
		           return true;  
		       }
			//这个是最后保存的，若有错，则在activty的onStop中再次保存
			String chapterName = renderer.getChapterName();
			int pageStart = renderer.getPageStart();
			prefsStore.saveSettings(fileOrder, bookName, bookDir, chapterName, pageStart, renderer.getFontSize(), lightMode);
			System.out.println("文件编号：" + fileOrder);
			System.out.println("书的章节文件名：" + bookDir);
			System.out.println("书的章节名：" + renderer.getChapterName());
			System.out.println("记录阅读的开始位置：" + renderer.getPageStart());
			System.out.println("书记录阅读的结束位置：" + renderer.getReadOffset());
			System.out.println("设置的文字大小：" + renderer.getFontSize());
			
			// Closes every activity registered with AppManager, not just this one.
			AppManager.getInstance().finishAll();
			
		}
		return super.onKeyUp(keyCode, event);
	}
	
	long lastBackPressTime = 0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.m_bookMark:
			
			//返回当前阅读的起始位置
			int startPosition=renderer.getPageStart();
			//返回显示页面中的第一行内容
			String chapterName =renderer.getPageLines().elementAt(0).toString();
			//阅读百分比
			String percentText = renderer.getPercentText();
			//开始时间
			String readTime = dateFormat.format(new Date());  
			//字体大小
			int fontSize=renderer.getFontSize();
			
			// Begin and end are both set to the page start.
			ReadingRecord tag = new ReadingRecord(fileOrder, startPosition, startPosition, chapterName, percentText, readTime, bookDirName, fontSize);
			//保存文件目录和书签文件是否存在
			ensureBookmarkFile();
			// Fills the registry from the file only if it is still empty, so earlier bookmarks are
			// kept when the file is rewritten.
			loadBookmarks();
			BookGroup bg=new BookGroup(bookDir, tag);
			// A new group is appended with no name lookup, so the registry can hold several groups
			// named after the same bookDir, each saved as its own book element.
			BookmarkRegistry.instance.add(bg);
			//保存集合中的所有值
			Toast.makeText(this, saveBookmarks() ? "添加书签成功" : "添加书签失败", Toast.LENGTH_SHORT).show();
			break;
		case R.id.m_nightMode:
			
			// Acts only on a real mode change; both canvases are redrawn and the view invalidated
			// so the new skin shows at once.
			if(lightMode != 1) {
				lightMode = 1;
				renderer.setBackground(loadBackground(R.drawable.blackcontent));
				
				renderer.setTextColor(Color.rgb(56, 106, 189));
				renderer.draw(frontCanvas);
				renderer.draw(backCanvas);
				pageView.invalidate();
			
			}
			break;
		case R.id.m_normal:
			if(lightMode != 0) {
					
				lightMode = 0;
				renderer.setBackground(loadBackground(R.drawable.content));
				renderer.setTextColor(Color.BLACK);
				renderer.draw(frontCanvas);
				renderer.draw(backCanvas);
				pageView.invalidate();
			}
			break;
		case R.id.m_smalea:
			// Each press changes the size by 2 pixels with no lower or upper bound.
			fontSize = renderer.getFontSize() - 2;
			renderer.setFontSize(fontSize);
			
			// The read offset is set back to the page start so the page is laid out again from its
			// first character at the new size.
			startPosition = renderer.getPageStart();
			renderer.setReadOffset(startPosition);
			renderer.clearPageLines();
			renderer.draw(frontCanvas);
			renderer.draw(backCanvas);
			
			pageView.invalidate();
			break;
		case R.id.m_biga:
			// Same step up by 2, but the page is produced through nextPage instead of
			// clearPageLines before drawing.
			fontSize = renderer.getFontSize() + 2;
			renderer.setFontSize(fontSize);
			
			startPosition = renderer.getPageStart();
			renderer.setReadOffset(startPosition);
			renderer.nextPage();
			renderer.draw(frontCanvas);
			renderer.draw(backCanvas);
			pageView.invalidate();
			break;
		case R.id.m_dir:
			// The directory receives the bookmark file path under the key bookMarkPath, which
			// DirectoryActivity reads.
			Intent intent = new Intent(this, DirectoryActivity.class);
			Bundle args = new Bundle();
			args.putString("bookMarkPath", bookmarkPath);
			intent.putExtras(args);
			startActivity(intent);
			// After these recycles the bitmaps cannot be drawn again, so this instance must not
			// render further; DirectoryActivity starts a new ContentActivity to return.
			frontBitmap.recycle();
			backBitmap.recycle();
			backgroundBitmap.recycle();
			renderer.recycleBackground();
			pageView.release();
			System.gc();
			
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onPause() {
        super.onPause();
    }
    
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		//在这里保存设置信息 prefsStore是存储的对象 上面写好了  直接调用
		String chapterName = renderer.getChapterName();
		int pageStart = renderer.getPageStart();
		prefsStore.saveSettings(fileOrder, bookName, bookDir, chapterName, pageStart, renderer.getFontSize(), lightMode);
		
	}

}
