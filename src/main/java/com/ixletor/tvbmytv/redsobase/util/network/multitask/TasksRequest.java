package com.ixletor.tvbmytv.redsobase.util.network.multitask;

public class TasksRequest {
    public String code;
    public String resMsg;
    public String tag;
    public boolean isOk = false;

    public TasksRequest(String tag){
        this.tag = tag;
    };

    /**
     * Base version only sets isOk; subclasses override to do real work.
     */
    public void execute() throws Exception{
        //override this to add your own task
        isOk = true;
    }
}
