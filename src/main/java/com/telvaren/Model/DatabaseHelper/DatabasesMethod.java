/*
 * Keeps a local SQLite copy of a product catalogue plus a table of login names. InitProductDB
 * empties PRODUCT and refills it with one row per nested product, copying each category's fields
 * onto every row of that category. The query methods read those rows back, either grouped by
 * BRAND_TYPE or looked up by product id. QueryPorducts yields [BRAND_TYPE, NAME, PRODUCT_ID]
 * triples, and QueryPrductMsg takes such a triple as its filter. Every method gets its
 * SQLiteDatabase from the one JuMiDatabaseHelper, so the product queries find rows only once
 * PRODUCT has been filled, for example by InitProductDB.
 */
package com.telvaren.Model.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telvaren.Model.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabasesMethod {

	private Context context;
    /**
     * The shared open helper; no method keeps a database reference between calls, each asks the
     * helper for one.
     */
    private JuMiDatabaseHelper helper;
    private String pathpic;

    public DatabasesMethod(Context context) {
        this.context = context;
        // The constructor does not open the file; JUMI.db and its tables are created by the
        // helper's onCreate the first time a method calls getWritableDatabase.
        helper = new JuMiDatabaseHelper(this.context, "JUMI.db", null, 1);// 创建数据库
    }

    /**
     * 初始化产品数据库
     */
    public void InitProductDB(List<Product> ps){
    	
    	SQLiteDatabase db = helper.getWritableDatabase();
    	
        // All existing rows are removed first, so the call replaces the whole catalogue rather
        // than merging into it; with null or empty input the table ends up empty.
        db.execSQL("DELETE FROM PRODUCT");  
    	
    	if(ps!=null&&ps.size()>0){
    		for(int i=0;i<ps.size();i++){
    			Product p=ps.get(i);
    			// Each category's products become separate rows carrying copies of BRAND_TYPE,
    			// BRAND_NAME, BRAND_IMG and HOME_IMG; e.g. a category with three products yields
    			// three rows sharing one BRAND_TYPE.
    			List<Product.ProductsBean> pbs= p.getProducts();
    			for(int j=0;j<pbs.size();j++){
    				ContentValues values=new ContentValues();
    				Product.ProductsBean pb=pbs.get(j);
    				Log.e("BRAND_TYPE",String.valueOf(p.getBrand_type()));
    				values.put("BRAND_TYPE", p.getBrand_type());  //商品品类ID
    				values.put("BRAND_NAME", p.getBrand_name());
    				values.put("BRAND_IMG", p.getBrand_img());  //商品品类图片
    				values.put("HOME_IMG", p.getHome_img());  //主页图片
    				values.put("PRODUCT_ID", pb.getProduct_id());
    				values.put("WEIGHT", pb.getWeight());   //商品重量
    				values.put("NAME", pb.getName());   //商品名称
    				values.put("PRO_SPECIFICATION", pb.getPro_specification()); //商品规格
    				values.put("SUNIT", pb.getSunit());  //计量单位
    				values.put("OUT_UNIT", pb.getOut_unit());  //出库单位
    				values.put("BASE_TYPE", pb.getBase_type());  //商品进销模式
    				values.put("PRICE", pb.getPrice());  //商品价格
    				values.put("MAX_NUMBER", pb.getMax_number());  //商品单次购买最大数量
    				values.put("MIN_NUMBER", pb.getMin_number());  //商品单次购买最小数量
    				values.put("PRODUCT_IMG", pb.getProduct_img());
    				values.put("PRODUCT_DETAIL", pb.getProduct_detail());
    				values.put("PRODUCT_ATTRIBUTES", pb.getProduct_attributes());
    				values.put("IS_POSTAGE", pb.getIs_postage());
    				values.put("NAME_DESCRIBE", pb.getName_describe());
					// Each row is inserted on its own, outside any explicit transaction.
					db.insert(
							"PRODUCT", null, values);
    			}
    			
    		}
    	}else{ 
	        	 db.execSQL("DELETE FROM PRODUCT"); 
    		}
    	 

    }

    // 指定字段查询数据，返回第一条记录的目标字段
    public String Query(String tablename,String searchfieldname,String keywords,String targetfieldname) {
        List<String> mlist = new ArrayList<String>();
    	SQLiteDatabase db = helper.getWritableDatabase();
        // Only the keyword is bound as a ? argument; the table and both column names go into the
        // SQL text as given. Example: Query("PRODUCT","PRODUCT_ID","42","NAME") returns the NAME
        // of the first row whose PRODUCT_ID matches 42.
        Cursor cursor = db.query(tablename, new String[] { targetfieldname }, searchfieldname + " = ?",
                new String[] { keywords }, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {// 判断游标是否有下一个位置
                String string = cursor.getString(0);
            	mlist.add(string);
                cursor.close();
                db.close();
                return string;
            }
        }
        if (cursor != null) cursor.close();
        db.close();
        // An empty string, not null, is returned when no row matches.
        return "";
    }

    /*
     * 查询所有商品品类（按品类ID去重）
     */
    public ArrayList<HashMap<String,String>> QueryPrductType() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<HashMap<String,String>> mlist = new ArrayList<HashMap<String,String>>();
        db.beginTransaction(); // 开始事务
        try {
                    cursor = db.query("PRODUCT", new String[] {
                            "BRAND_TYPE",
                            "HOME_IMG",
                            "BRAND_NAME"},
                            null, null
                            , null, null, null);

                    if (cursor != null && cursor.getCount() > 0){
                        // types records each BRAND_TYPE already emitted; since no orderBy is
                        // given, the first row SQLite returns for a category supplies its
                        // brand_name and home_img.
                        List<String> types=new ArrayList<String>();
                        while (cursor.moveToNext()) {// 判断游标是否有下一个位置
                            HashMap<String,String> map = new HashMap<String,String>();
                            String type = cursor.getString(0);
                            String home_img = cursor.getString(1);
                            String brandname=cursor.getString(2);
                            Log.e("BRAND_NAME",String.valueOf(brandname));
                            // contains compares with equals, so rows typed A, A, B produce two
                            // maps, A then B, in the order first seen.
                            if (!types.contains(type)){
                                map.put("brand_name",brandname);
                                map.put("brand_type",type);
                                map.put("home_img",home_img);
                                mlist.add(map);
                                types.add(type);
                            }

                        }

                        // The transaction only wraps a read, so commit or rollback changes no
                        // data; on an empty table this call is skipped and endTransaction rolls
                        // back.
                        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                    }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // End transaction事务结束
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();// 关闭游标
        }
        db.close();
        // The list is empty when PRODUCT has no rows or the query throws.
        return mlist;
    }

    /*
     * 按品类ID查询该品类下的所有商品
     * @param type 品类ID
     */
    public Product QueryPrduct(String type) {

        SQLiteDatabase db = helper.getWritableDatabase();
        // Rows are matched on BRAND_TYPE with the type bound as an argument; the projection order
        // fixes the indices read below.
        Cursor cursor = db.query("PRODUCT", new String[] {
                "BRAND_TYPE",
                "BRAND_NAME",
                "PRODUCT_ID",
                "BASE_TYPE",
                "NAME",
                "PRO_SPECIFICATION",
                "PRICE",
                "PRODUCT_IMG",
                "PRODUCT_ATTRIBUTES",
                "BRAND_IMG",
                "HOME_IMG",
                "NAME_DESCRIBE"},
                "BRAND_TYPE = ?",
                new String[] { type }, null, null
                , null);
        Product p=null;
        if (cursor != null && cursor.getCount() > 0) {
            List<Product.ProductsBean> mlist = new ArrayList<Product.ProductsBean>();
            String brandtype="";
            String brandname="";
            String brandimg="";
            String homeimg="";
            // The category fields are overwritten on each row, so the returned Product carries the
            // last row's values; InitProductDB writes the same category values onto every row of a
            // category.
            while (cursor.moveToNext()) {// 判断游标是否有下一个位置
            	brandtype=cursor.getString(0);
            	brandname=cursor.getString(1);
                // Indices 9 and 10 are BRAND_IMG and HOME_IMG, and 11 is NAME_DESCRIBE, following
                // the projection rather than the order of the constructor arguments.
                brandimg=cursor.getString(9);
                homeimg=cursor.getString(10);

                String product_id=cursor.getString(2);
                String base_type=cursor.getString(3);
                String name=cursor.getString(4);
                String pro_specification=cursor.getString(5);
                String price=cursor.getString(6);
                String product_img=cursor.getString(7);
                String product_attributes=cursor.getString(8);
                String name_describe=cursor.getString(11);
                Log.e("NAME_DESCRIBE",String.valueOf(name_describe));

            	Product.ProductsBean pb=new Product.ProductsBean(base_type,name,pro_specification,price,product_img,product_id,product_attributes,name_describe);
            	mlist.add(pb);
            }
            // A Product is built only when at least one row matched; otherwise the method returns
            // null.
            p=new Product(brandtype, brandname, brandimg, homeimg, mlist);
            cursor.close();
            return p;
        }
        if (cursor != null) cursor.close();
        db.close();
        return null;
    }
    
    
    /*
     * 按商品ID查询购物车所需的商品信息
     * @param productid 商品ID
     */
    public Product.ProductsBean QueryPrductCar(String productid) {
    	
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT", new String[] {
          "NAME",
          "PRICE",
          "OUT_UNIT",
          "MAX_NUMBER",
          "MIN_NUMBER",
          "PRODUCT_IMG",
          "PRODUCT_ATTRIBUTES",
          "BASE_TYPE"},
          "PRODUCT_ID = ?",
                new String[] { productid }, null, null
                , null);
        Product.ProductsBean pb=null;
        if (cursor != null && cursor.getCount() > 0) {
            // If several rows share the PRODUCT_ID, each pass replaces pb, so the last row read is
            // the one returned.
            while (cursor.moveToNext()) {// 判断游标是否有下一个位置
               
                String name=cursor.getString(0);
                String price=cursor.getString(1);
                String out_unit=cursor.getString(2);
                String max=cursor.getString(3);
                String min=cursor.getString(4);
                String product_img=cursor.getString(5);
                String product_attributes=cursor.getString(6);
                String base_type=cursor.getString(7);
             
                // The id comes from the argument, not from a selected column, since every matched
                // row already has it.
                pb=new Product.ProductsBean(productid,name,price,out_unit,max,min,product_img,product_attributes,base_type);
            	
            }
            cursor.close();
            return pb;
        }
        if (cursor != null) cursor.close();
        db.close();
        return null;
    }
    /**
     * 查询限时热卖商品
     * @param mlist
     * @return
     */
    public List<Product.ProductsBean>QueryHotPrduct(List<String> mlist){
    	
    	List<Product.ProductsBean> pb=new ArrayList<Product.ProductsBean>();
    	
    	SQLiteDatabase db = helper.getWritableDatabase();
		
    	// One query per requested id, in input order; an id with no row adds nothing, so the
    	// result can be shorter than mlist, e.g. three ids with one unknown give two beans.
    	for(int i=0;i<mlist.size();i++){
            Cursor cursor = db.query("PRODUCT", new String[] {
            		"NAME",
                    "PRICE",
                    "OUT_UNIT",
                    "PRODUCT_IMG",
                    "NAME_DESCRIBE",
                    "PRO_SPECIFICATION"},
                    "PRODUCT_ID = ?",
                    new String[] { mlist.get(i) }, null, null
                    , null);
            if (cursor != null && cursor.getCount() > 0) {
                Product.ProductsBean p=null;
                // When an id matches several rows, the bean from the last row read is the one
                // kept.
                while (cursor.moveToNext()) {// 判断游标是否有下一个位置
                     String name=cursor.getString(0);
                     String price=cursor.getString(1);
                     String out_unit=cursor.getString(2);
                     String product_img=cursor.getString(3);
                     String name_describe=cursor.getString(4);
                     String product_spec=cursor.getString(5);
                     // The seven-argument ProductsBean constructor takes the id followed by the
                     // six selected columns in projection order.
                     p=new Product.ProductsBean(mlist.get(i),name,price,out_unit,product_img,name_describe,product_spec);

                }
                cursor.close();
                pb.add(p);
            }
		}

    	db.close();
    	
    	// The result is empty when mlist is empty or none of its ids match.
    	return pb;
    }
    
    /**
     * 将商品表中所有商品ID，类型，名称查询出			
     * @return
     *List<List<String>>
     */
    
    public List<List<String>>QueryPorducts(){
        SQLiteDatabase db = helper.getWritableDatabase();

    	Cursor cursor=db.query("PRODUCT", 
    			new String[]{
    				"BRAND_TYPE",
    				"NAME",
    				"PRODUCT_ID"},
    				null, null, null, null, null);
    	  // Each inner list is [BRAND_TYPE, NAME, PRODUCT_ID], the order QueryPrductMsg expects.
    	  // Returns an empty list when PRODUCT has no rows.
    	  List<List<String>> mlist = new ArrayList<List<String>>();
    	if(cursor != null && cursor.getCount() > 0){
       
    		// Rows come back in SQLite's default order, since no orderBy is given.
    		while (cursor.moveToNext()){
    			
    			  List<String> list= new ArrayList<String>();
    			  list.add(cursor.getString(0));
    			  list.add(cursor.getString(1));
    			  list.add(cursor.getString(2));
    			  mlist.add(list);
    		}
    		cursor.close();
    		
    		return mlist;
    	}
    	if (cursor != null) cursor.close();
    	db.close();
    	
    	return mlist;
    }

    /**
     * 查询最后的登陆人员名称
     * @return
     */
    public String QueryLoginId(){
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor=db.query("LOGINID",
                new String[]{
                        "LoginId"},
                null, null, null, null, null);
        String loginId=null;
        if(cursor != null && cursor.getCount() > 0){

            // Every row is read and the last one kept, so with several stored names the result is
            // whichever SQLite returns last; null is returned when LOGINID has no rows.
            while (cursor.moveToNext()){
                loginId = cursor.getString(0);
            }

            cursor.close();

            return loginId;
        }
        if (cursor != null) cursor.close();
        db.close();


        return null;
    }

    public  void InitLoginId(String content) {
    }
    
    
    /**
     * 根据品类ID、商品名称和商品ID查询商品
     * @param id
     * @return
     *Product
     */
    public Product QueryPrductMsg(List<String> id){
        SQLiteDatabase db = helper.getWritableDatabase();
        // id must hold at least three entries in the [BRAND_TYPE, NAME, PRODUCT_ID] order built by
        // QueryPorducts, and a row must match all three.
        Cursor cursor = db.query("PRODUCT", new String[] {
                "BRAND_TYPE",
                "BRAND_NAME",
                "PRODUCT_ID",
                "BASE_TYPE",
                "NAME",
                "PRO_SPECIFICATION",
                "PRICE",
                "PRODUCT_IMG",
                "PRODUCT_ATTRIBUTES",
                "BRAND_IMG",
                "HOME_IMG",
                "NAME_DESCRIBE"},
                "BRAND_TYPE=? and NAME = ? and PRODUCT_ID=?",
                new String[] {id.get(0),id.get(1),id.get(2)}, null, null
                , null);
        Product p=null;
        if (cursor!=null&&cursor.getCount() > 0) {
            List<Product.ProductsBean> mlist = new ArrayList<Product.ProductsBean>();
            String brandtype="";
            String brandname="";
            String brandimg="";
            String homeimg="";
            while (cursor.moveToNext()) {// 判断游标是否有下一个位置
            	brandtype=cursor.getString(0);
            	brandname=cursor.getString(1);
                String productid=cursor.getString(2);
                String base_type=cursor.getString(3);
                String name=cursor.getString(4);
                String pro_specification=cursor.getString(5);
                String price=cursor.getString(6);
                String product_img=cursor.getString(7);
                String product_attributes=cursor.getString(8);
                brandimg=cursor.getString(9);
                homeimg=cursor.getString(10);
                String nameDescribe=cursor.getString(11);

            	Product.ProductsBean pb=new Product.ProductsBean(base_type, name, pro_specification, price, product_img, productid, product_attributes,nameDescribe);
            mlist.add(pb);
            }
            // The matches are wrapped in a single-category Product of the same shape QueryPrduct
            // returns.
            p=new Product(brandtype, brandname, brandimg, homeimg, mlist);
            cursor.close();
            return p;
        }
        if (cursor != null) cursor.close();
        db.close();
        return null;
    }
    
    /**
     * 删除商品表
     * void 
     */
    public  void deleteTable(){
    	// This drops the table itself, and onCreate does not run again for an existing database
    	// file, so PRODUCT stays absent until something recreates it.
    	helper.getWritableDatabase().execSQL("drop table PRODUCT");
    }

    public void clearTable() {
        // Removes every row but keeps the table, unlike deleteTable.
        helper.getWritableDatabase().execSQL("delete from PRODUCT");
    }
	 
}
