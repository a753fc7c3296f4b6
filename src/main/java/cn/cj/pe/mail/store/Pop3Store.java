package cn.cj.pe.mail.store;

import cn.cj.pe.Account;
import cn.cj.pe.controller.MessageRetrievalListener;
import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.ConnectionSecurity;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.internet.MimeMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The POP3 store of an account: one folder, INBOX.
 */
public class Pop3Store extends Store
{
    private final ServerSettings mSettings;
    private Pop3Folder mInbox;

    public Pop3Store(Account account) throws MessagingException
    {
        super(account);
        try
        {
            mSettings = decodeStoreUri(account.getStoreUri());
        } catch (IllegalArgumentException e)
        {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized Folder getFolder(String name)
    {
        if (mInbox == null)
        {
            mInbox = new Pop3Folder("INBOX");
        }
        return mInbox;
    }

    @Override
    public List<? extends Folder> getPersonalNamespaces(boolean forceListAll)
    {
        List<Folder> folders = new ArrayList<Folder>();
        folders.add(getFolder("INBOX"));
        return folders;
    }

    @Override
    public void checkSettings() throws MessagingException
    {
        Pop3Folder folder = new Pop3Folder("INBOX");
        folder.open(Folder.OPEN_MODE_RW);
        folder.close();
    }

    /**
     * The POP3 mailbox.
     */
    public class Pop3Folder extends Folder
    {
        private final String mName;
        private Socket mSocket;
        private InputStream mIn;
        private OutputStream mOut;
        private int mMessageCount;
        /** UID to message number. */
        private final Map<String, Integer> mUidToNumber = new LinkedHashMap<String, Integer>();

        public Pop3Folder(String name)
        {
            super(Pop3Store.this.getAccount());
            mName = name;
        }

        @Override
        public synchronized void open(int mode) throws MessagingException
        {
            if (isOpen())
            {
                return;
            }
            try
            {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(mSettings.host, mSettings.port), 30000);
                if (mSettings.connectionSecurity == ConnectionSecurity.SSL_TLS_OPTIONAL
                        || mSettings.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED)
                {
                    SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
                            mSettings.host, mSettings.port, true);
                    sslSocket.startHandshake();
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mSettings.host, sslSocket.getSession()))
                    {
                        sslSocket.close();
                        throw new IOException("Server certificate does not match host " + mSettings.host);
                    }
                    socket = sslSocket;
                }
                mSocket = socket;
                mSocket.setSoTimeout(60000);
                mIn = new BufferedInputStream(mSocket.getInputStream(), 1024);
                mOut = new BufferedOutputStream(mSocket.getOutputStream(), 512);
                executeSimpleCommand(null);
                try
                {
                    executeSimpleCommand("USER " + mSettings.username);
                    executeSimpleCommand("PASS " + mSettings.password);
                } catch (MessagingException me)
                {
                    throw new AuthenticationFailedException(me.getMessage(), me);
                }
                String stat = executeSimpleCommand("STAT");
                mMessageCount = Integer.parseInt(stat.split(" ")[1]);
                mUidToNumber.clear();
            } catch (IOException ioe)
            {
                close();
                throw new MessagingException("Unable to open connection to POP server.", ioe);
            } catch (MessagingException me)
            {
                close();
                throw me;
            }
        }

        @Override
        public boolean isOpen()
        {
            return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
        }

        @Override
        public int getMode()
        {
            return OPEN_MODE_RW;
        }

        @Override
        public void close()
        {
            try
            {
                if (isOpen())
                {
                    executeSimpleCommand("QUIT");
                }
            } catch (Exception e)
            {
                // closing anyway
            }
            try
            {
                if (mSocket != null)
                {
                    mSocket.close();
                }
            } catch (IOException e)
            {
                // closing anyway
            }
            mSocket = null;
        }

        /** Ends an attachment download early by dropping the connection. */
        public void closeDownload()
        {
            close();
        }

        @Override
        public String getName()
        {
            return mName;
        }

        @Override
        public boolean create(FolderType type)
        {
            return false;
        }

        @Override
        public boolean exists()
        {
            return mName.equalsIgnoreCase("INBOX");
        }

        @Override
        public int getMessageCount()
        {
            return mMessageCount;
        }

        @Override
        public int getUnreadMessageCount()
        {
            return -1;
        }

        private void indexUids() throws MessagingException, IOException
        {
            if (!mUidToNumber.isEmpty() || mMessageCount == 0)
            {
                return;
            }
            executeSimpleCommand("UIDL");
            String line;
            while (!(line = readLine()).equals("."))
            {
                String[] parts = line.split(" +");
                mUidToNumber.put(parts[1], Integer.parseInt(parts[0]));
            }
        }

        @Override
        public Message getMessage(String uid)
        {
            return new Pop3Message(uid, this);
        }

        @Override
        public Message[] getMessages(int start, int end, Date earliestDate,
                                     MessageRetrievalListener listener) throws MessagingException
        {
            List<Message> messages = new ArrayList<Message>();
            for (Message m : getMessages(listener))
            {
                int number = mUidToNumber.get(m.getUid());
                if (number >= start && number <= end)
                {
                    messages.add(m);
                }
            }
            return messages.toArray(new Message[messages.size()]);
        }

        @Override
        public Message[] getMessages(MessageRetrievalListener listener) throws MessagingException
        {
            try
            {
                indexUids();
            } catch (IOException ioe)
            {
                throw new MessagingException("getMessages", ioe);
            }
            List<String> uids = new ArrayList<String>(mUidToNumber.keySet());
            Collections.reverse(uids);
            return getMessages(uids.toArray(new String[uids.size()]), listener);
        }

        @Override
        public Message[] getMessages(String[] uids, MessageRetrievalListener listener)
        {
            Message[] messages = new Message[uids.length];
            for (int i = 0; i < uids.length; i++)
            {
                messages[i] = new Pop3Message(uids[i], this);
            }
            return messages;
        }

        @Override
        public void fetch(Message[] messages, FetchProfile fp, MessageRetrievalListener listener)
                throws MessagingException
        {
            try
            {
                indexUids();
                for (int i = 0; i < messages.length; i++)
                {
                    Pop3Message message = (Pop3Message) messages[i];
                    Integer number = mUidToNumber.get(message.getUid());
                    if (number == null)
                    {
                        continue;
                    }
                    if (listener != null)
                    {
                        listener.messageStarted(message.getUid(), i, messages.length);
                    }
                    boolean body = fp.contains(FetchProfile.Item.BODY) || fp.contains(FetchProfile.Item.BODY_SANE);
                    executeSimpleCommand(body ? "RETR " + number : "TOP " + number + " 0");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    String line;
                    while (!(line = readLine()).equals("."))
                    {
                        out.write((line.startsWith("..") ? line.substring(1) : line).getBytes("ISO-8859-1"));
                        out.write("\r\n".getBytes("US-ASCII"));
                    }
                    message.parse(new ByteArrayInputStream(out.toByteArray()));
                    message.setSize(out.size());
                    if (listener != null)
                    {
                        listener.messageFinished(message, i, messages.length);
                    }
                }
            } catch (IOException ioe)
            {
                throw new MessagingException("Unable to fetch message", ioe);
            }
        }

        @Override
        public void appendMessages(Message[] messages)
        {
        }

        @Override
        public void delete(boolean recurse)
        {
        }

        @Override
        public void delete(Message[] msgs, String trashFolderName) throws MessagingException
        {
            setFlags(msgs, new Flag[] { Flag.DELETED }, true);
        }

        @Override
        public String getUidFromMessageId(Message message)
        {
            return null;
        }

        @Override
        public void setFlags(Flag[] flags, boolean value)
        {
        }

        @Override
        public void setFlags(Message[] messages, Flag[] flags, boolean value) throws MessagingException
        {
            if (!value)
            {
                return;
            }
            for (Flag flag : flags)
            {
                if (flag != Flag.DELETED)
                {
                    continue;
                }
                try
                {
                    indexUids();
                    for (Message message : messages)
                    {
                        Integer number = mUidToNumber.get(message.getUid());
                        if (number != null)
                        {
                            executeSimpleCommand("DELE " + number);
                        }
                    }
                } catch (IOException ioe)
                {
                    throw new MessagingException("setFlags()", ioe);
                }
            }
        }

        private String readLine() throws IOException
        {
            StringBuilder sb = new StringBuilder();
            int d;
            while ((d = mIn.read()) != -1 && d != '\n')
            {
                if (d != '\r')
                {
                    sb.append((char) d);
                }
            }
            if (d == -1 && sb.length() == 0)
            {
                throw new IOException("End of stream reached while trying to read line.");
            }
            return sb.toString();
        }

        private String executeSimpleCommand(String command) throws IOException, MessagingException
        {
            if (command != null)
            {
                mOut.write((command + "\r\n").getBytes("UTF-8"));
                mOut.flush();
            }
            String response = readLine();
            if (response.length() > 1 && response.charAt(0) == '-')
            {
                throw new MessagingException(response);
            }
            return response;
        }
    }

    /**
     * A message of the POP3 mailbox.
     */
    static class Pop3Message extends MimeMessage
    {
        Pop3Message(String uid, Pop3Folder folder)
        {
            mUid = uid;
            mFolder = folder;
            mSize = -1;
        }

        @Override
        public void parse(InputStream in) throws IOException, MessagingException
        {
            super.parse(in);
        }
    }
}
