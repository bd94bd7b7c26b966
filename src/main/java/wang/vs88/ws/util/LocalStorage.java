/*
 * Persists string name/value pairs in a one-table SQLite file under the app's files directory,
 * through a single shared instance. init must run first, since every method derives the file path
 * from the stored Context. Each save, delete and get opens its own read-write connection and
 * closes it before returning, all synchronized on the instance.
 */
package wang.vs88.ws.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.File;

public class LocalStorage {

    private static final String TableName = "storage";
    private Context mContext;

    public static LocalStorage instance(){
        return _LocalStorage.instance;
    }

    /**
     * The table is created only when the file is absent; a later call just replaces the Context.
     */
    public synchronized void init(Context context){
        mContext = context;
        File file = new File(getPath());
        if(!file.exists()){
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getAbsoluteFile(), null);
            createTables(db);
        }
    }

    public String getPath(){
        return mContext.getFilesDir().getAbsolutePath() + "/storage.db";
    }

    public synchronized void save(String name,String value){
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try{
            //查询对应的name对应的记录是否存在
            SQLiteStatement stmt = db.compileStatement("select count(name) from storage "
                    + " where name = ?");
            if(name!=null){
                stmt.bindString(1, name);
            }else{
                stmt.bindNull(1);
            }
            Long count = stmt.simpleQueryForLong();
            stmt.close();
            ContentValues cv = new ContentValues();
            cv.put("value", value);

            // Updates every row with this name when one exists, otherwise inserts, so repeated
            // saves of one name keep a single row.
            if(count>0){
                db.update(TableName, cv, "name=?",
                        new String[]{name});
            }else{
                cv.put("name", name);
                db.insert(TableName, null, cv);
            }
            db.setTransactionSuccessful();
        }catch(Exception e){
        	e.printStackTrace();
        	Log.v("保存本地数据错误",e.getLocalizedMessage());
            // Skipping setTransactionSuccessful makes endTransaction in finally roll back, and the
            // finally block still closes the connection.
            return;
        }finally {
            db.endTransaction();
            db.close();
        }
    }

    public synchronized void delete(String name){
        SQLiteDatabase db = getDatabase();
        db.delete(TableName,"name=?",new String[]{name});
        db.close();
    }

    public synchronized String get(String name){
        SQLiteDatabase db = getDatabase();
        String result = null;
        Cursor c=db.query(TableName,new String[]{"value"}, "name=?",
                new String[]{name},null,null,null);
        // Only the first matching row is read; an unknown name returns null.
        if(c.moveToNext()){
            result = c.getString(0) ;
        }
        c.close();
        db.close();
        return result;
    }

    private void createTables(SQLiteDatabase db){
        StringBuilder sqls=new StringBuilder();
        sqls.append("create table ").append(TableName)
                .append("(")
                .append("name text not null,")
                .append("value text not null")
                .append(");");

        db.execSQL(sqls.toString());
        // Closes the connection init opened; later calls reopen through getDatabase.
        db.close();
    }

    private synchronized SQLiteDatabase getDatabase(){
        return SQLiteDatabase.openDatabase(getPath(),null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Holder class: the instance is created when instance() first touches it, under the JVM's
     * class-initialization lock.
     */
    private static class _LocalStorage{
        public static LocalStorage instance= new LocalStorage();
    }
}
