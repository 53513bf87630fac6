package org.miririo.activity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the table MIRIRIO_PUSH_MESSAGE. Column names default to field names, so
 * renaming a field renames its column and existing rows no longer map. Rows are built through the
 * implicit no-arg constructor, so any added constructor needs an explicit empty one beside it.
 */
@DatabaseTable(tableName = "MIRIRIO_PUSH_MESSAGE")
public class PushMessageData {
    
    /**
     * The database assigns _id on insert; leave it 0 on new objects and read it back after create.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private String messageid;

    @DatabaseField
    private String sourceName;

    /**
     * Title and Url keep their capitalised field names, and these are also their column names.
     */
    @DatabaseField
    private String Title;

    @DatabaseField
    private String Url;

    @DatabaseField
    private String orgSourceName;

    @DatabaseField
    private String publicdate;

    /**
     * The column is created with default "0". Because flag is a String, compare it with "0", not
     * with an int.
     */
    @DatabaseField(defaultValue = "0")
    private String flag;
    
    /**
     * No default is declared; an unset doctype is stored as 0.
     */
    @DatabaseField
    private int doctype;
    
    /**
     * @return messageid
     */
    public String getMessageid() {
        return messageid;
    }
    /**
     * @param messageid 
     */
    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
   
    /**
     * @return flag
     */
    public String getFlag() {
        return flag;
    }
    /**
     * @param flag 
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }
    /**
     * @return _id
     */
    public long get_id() {
        return _id;
    }
    /**
     * @param _id 
     */
    public void set_id(long _id) {
        this._id = _id;
    }
    /**
     * @return Title
     */
    public String getTitle() {
        return Title;
    }
    /**
     * @param title 
     */
    public void setTitle(String title) {
        Title = title;
    }
    /**
     * @return Url
     */
    public String getUrl() {
        return Url;
    }
    /**
     * @param url 
     */
    public void setUrl(String url) {
        Url = url;
    }
    
    /**
     * @return sourceName
     */
    public String getSourceName()
    {
        return sourceName;
    }
    /**
     * @param sourceName 
     */
    public void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }
    /**
     * @return orgSourceName
     */
    public String getOrgSourceName()
    {
        return orgSourceName;
    }
    /**
     * @param orgSourceName 
     */
    public void setOrgSourceName(String orgSourceName)
    {
        this.orgSourceName = orgSourceName;
    }
    /**
     * @return publicdate
     */
    public String getPublicdate()
    {
        return publicdate;
    }
    /**
     * @param publicdate 
     */
    public void setPublicdate(String publicdate)
    {
        this.publicdate = publicdate;
    }
    /**
     * @return doctype
     */
    public int getDoctype()
    {
        return doctype;
    }
    /**
     * @param doctype 
     */
    public void setDoctype(int doctype)
    {
        this.doctype = doctype;
    }

  
}
