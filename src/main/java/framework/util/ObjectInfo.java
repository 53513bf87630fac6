/*
 * Reads and writes object properties by name through reflection, pairing each declared field name
 * with its get or set method. getFiledsInfo and getFiledValues walk the declared fields of the
 * object's own class and fetch each value through its public getter. A field with no matching
 * getter therefore reports null. Reflection failures are printed and swallowed rather than thrown.
 */
package framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectInfo {  
	      
    /** 
     * 获得属性值 
     * @param attribute 属性名称 
     * @param entity 对象 
     * @return 属性值 
     */  
    public static Object getFieldValueByName(String attribute, Object entity) {  
        Object obj = null;  
        try {  
            /* 
             * 获取对象类 
             */  
            Class type = entity.getClass();  
            /* 
             * 获取getter方法 
             */               
            String getMethodName = "get" + attribute.substring(0, 1).toUpperCase()+ attribute.substring(1);  
            // getMethod finds public getters, inherited ones included. "name" becomes getName,
            // while an is-prefixed boolean getter is not found and null is returned.
            Method getMethod = type.getMethod(getMethodName);  
            /* 
             * 获取属性值 
             */  
            obj = getMethod.invoke(entity);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return obj;  
    }  
  
    /**
     * 设置属性值
     * @param attribute 属性名称 
     * @param value 属性值 
     * @param entity 对象 
     */  
    public static void setFieldValueByName(String attribute, String value, Object entity) {  
        try {  
            /* 
             * 获取对象类 
             */  
            Class type = entity.getClass();  
            /* 
             * 获取对象属性 
             */  
            Field field = type.getDeclaredField(attribute);  
            // Both the field and the setter must be declared on the object's own class, and the
            // setter's parameter type is taken from the field.
            String setMethodName = "set" + attribute.substring(0, 1).toUpperCase()+ attribute.substring(1);  
            // The String value is passed unchanged, so this works only when the field type accepts
            // a String. Otherwise invoke fails and the error is only printed.
            Method setMethod = type.getDeclaredMethod(setMethodName,field.getType());  
            /* 
             * 调用setter方法设置属性值 
             */  
            setMethod.invoke(entity, value);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
     
    public static String[] getFiledName(Object o){
        Field[] fields=o.getClass().getDeclaredFields();
         String[] fieldNames=new String[fields.length];
        // Names come in the order getDeclaredFields returns them, which Java does not specify.
        for(int i=0;i<fields.length;i++){
             fieldNames[i]=fields[i].getName();
        }
         return fieldNames;
    }
     
    public static List getFiledsInfo(Object o){
        Field[] fields=o.getClass().getDeclaredFields();
        List list = new ArrayList();
        Map infoMap=null;
        for(int i=0;i<fields.length;i++){
            // Each field gets its own map with the keys type, name and value.
            infoMap = new HashMap();
            infoMap.put("type", fields[i].getType().toString());
            infoMap.put("name", fields[i].getName());
            infoMap.put("value", getFieldValueByName(fields[i].getName(), o));
            list.add(infoMap);
        }
        return list;
    }
      
    public static Object[] getFiledValues(Object o){
        String[] fieldNames=getFiledName(o);
        Object[] value=new Object[fieldNames.length];
        for(int i=0;i<fieldNames.length;i++){
            // Entries line up by index with the result of getFiledName.
            value[i]=getFieldValueByName(fieldNames[i], o);
        }
        return value;
    }
  
}
