/*
 * Serializable entity with a long id and text content, written to and rebuilt from the prompt
 * table by PromptDao.
 */
package com.obletec.mgreadsdkbase.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "prompt".
 */
public class Prompt implements Serializable {

    private static final long serialVersionUID = 1L;
    private long promptId;
    private String promptContent;

    /**
     * Starts at id 0 and empty content, while the two-argument constructor stores whatever it is
     * given, null content included.
     */
    public Prompt() {
        promptId = 0;
        promptContent = "";
    }    

    public Prompt(long promptId, String promptContent) {
        this.promptId = promptId;
        this.promptContent = promptContent;        
    }

    public long getPromptId() {
        return promptId;
    }

    public void setPromptId(long promptId) {
        this.promptId = promptId;
    }

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

}
