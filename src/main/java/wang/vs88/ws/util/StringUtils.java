/*
 * Checks strings for emptiness and price format, and provides a directory on external storage for
 * downloaded files.
 */
package wang.vs88.ws.util;

import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public class    StringUtils {

	/**
	 * One to five digits with no leading zero, optionally a dot and up to two decimals: '12.5' and
	 * '99999.' match, '0.5' and '123456' do not.
	 */
	private static Pattern PatternPrice = Pattern.compile("^[1-9]\\d{0,4}(\\.\\d{0,2})?$");
	
	
	/**
	 * 检查是否为空
	 * @return true,空对象
	 */
    public static boolean isEmpty(Object str) { 
        return (str == null) || "".equals(str.toString().trim()); 
    }
    
    
    public static boolean validatePrice(Object obj){
    	if(obj==null){
    		return false;
    	}else{
    		return PatternPrice.matcher(obj.toString()).find();
    	}
    }

    //创建一个文件夹来存放程序下载的资源
	public static synchronized String getAppDataPath(){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WeiKu");
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

}
