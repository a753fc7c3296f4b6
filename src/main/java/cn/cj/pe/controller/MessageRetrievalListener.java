/*
 * Callback contract for per-message start and finish, each with its position and the total, then
 * one final call for the whole batch.
 */
package cn.cj.pe.controller;

import cn.cj.pe.mail.Message;

public interface MessageRetrievalListener
{
    public void messageStarted(String uid, int number, int ofTotal);

    public void messageFinished(Message message, int number, int ofTotal);

    public void messagesFinished(int total);
}
