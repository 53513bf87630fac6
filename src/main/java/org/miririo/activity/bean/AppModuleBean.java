/*
 * Holds a module's name, permission ID and module ID as a plain mutable data object, with no
 * checks on any value.
 */
package org.miririo.activity.bean;

/**
 * 模块信息
 */
public class AppModuleBean
{
    
    private String moduleName;
    private int permissionID;
    private int moduleId;
  
    /**
     * Leaves moduleName null and both IDs 0 until their setters run.
     */
    public AppModuleBean(){
        
    }
    
    /**
     * Sets only the module ID; moduleName stays null and permissionID stays 0.
     */
    public AppModuleBean(int moduleId)
    {
        this.moduleId = moduleId;
    }
    
    public AppModuleBean(String moduleName, int permissionID,int moduleId)
    {
        this.moduleName = moduleName;
        this.permissionID = permissionID;
        this.moduleId = moduleId;
    }
    
    /**
     * @return moduleName
     */
    public String getModuleName()
    {
        return moduleName;
    }
    
    /**
     * @param moduleName 
     */
    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    /**
     * @return permissionID
     */
    public int getPermissionID() {
        return permissionID;
    }

    /**
     * @param permissionID
     */
    public void setPermissionID(int permissionID) {
        this.permissionID = permissionID;
    }

    /**
     * @return moduleId
     */
    public int getModuleId()
    {
        return moduleId;
    }

    /**
     * @param moduleId 
     */
    public void setModuleId(int moduleId)
    {
        this.moduleId = moduleId;
    }

    
    
}
