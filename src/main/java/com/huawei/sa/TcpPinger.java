/*
 * Thread that measures TCP connect latency to one host and port. run builds up to pingCount
 * ConnectProbe targets and hands them to ConnectProbe2.probeAll, whose result strings replace
 * pingAddresses. getAverageLatency takes a snapshot of those strings, parses each "<n>ms" value
 * and averages the numbers with ListStatistics. getLatencies then returns the same snapshot as
 * numbers once and clears it. A missing or unparseable result counts as 1000 ms.
 */
package com.huawei.sa;

import com.huawei.sa.utils.ConnectProbe;
import com.huawei.sa.utils.ConnectProbe2;
import com.huawei.sa.utils.ListStatistics;
import com.huawei.sa.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

 public class TcpPinger extends Thread {
   private static final String TAG = "e";
   private List<String> tcpPingList = null;
   private List<String> pingAddresses = new ArrayList<String>(20);
   private String host;
   private int port;
   /**
    * Volatile, so cancel or getAverageLatency on another thread can stop the loop that builds
    * probes.
    */
   private volatile boolean stopped;
   private int pingCount;
 
   public TcpPinger(String host, int port, int count) {
     this.host = host;
     this.port = port;
     pingCount = count;
   }
 
   @Override
   public void run() {
     List<ConnectProbe> addrs = new LinkedList<ConnectProbe>();
     try {
       for (int i = 0; i < pingCount && !stopped; i++) {
         addrs.add(new ConnectProbe(host, port));
       }
       // Runs even when the loop was stopped early, with whatever probes were added; an exception
       // leaves the previous pingAddresses in place.
       pingAddresses = ConnectProbe2.probeAll(addrs);
     } catch (Exception e) {
       LogUtils.printException(e);
     }
     stopped = true;
   }
 
   private int parseLatency(String latency) {
     // Example: "42ms" gives 42, while "timeout" or "4 s" gives 1000.
     if (latency.endsWith("ms")) {
       return parseMillis(latency.replace("ms", ""));
     } 
     return 1000;
   }
 
   private int parseMillis(String latency) {
     int n = 1000;
     try {
       n = Integer.parseInt(latency);
     } catch (NumberFormatException e) {
       LogUtils.printException(e);
     } 
     return n;
   }
 
   public void cancel() {
     stopped = true;
   }
 
   public int getAverageLatency() {
     // Marks the pinger stopped, so a run that is still building probes adds no more.
     stopped = true;
     List<Integer> tmpList = new ArrayList<Integer>(20);
     // Works on a snapshot of the current results; an empty result gives 1000.
     tcpPingList = copyList(pingAddresses);
     if (tcpPingList.isEmpty()) {
       LogUtils.d(TAG, "tcpPingList= null");
       return 1000;
     } 
 
     LogUtils.d(TAG, "tcpPingList= " + tcpPingList.toString());
 
     for (String s : tcpPingList) {
       tmpList.add(Integer.valueOf(parseLatency(s)));      
     }   
     LogUtils.d(TAG, "tmpList= " + tmpList.toString());
     return ListStatistics.getAverage(tmpList);
   }
 
   public List<Integer> getLatencies() {
     // Null until getAverageLatency runs, and cleared after each read, so a second call without a
     // new average returns null.
     if (tcpPingList != null) {
       List<Integer> tmpList = new ArrayList<Integer>(20);
 
       for (String s : tcpPingList) {
         tmpList.add(Integer.valueOf(parseLatency(s)));
       }
       clear();
       return tmpList;
     } 
     return null;
   }
 
   public void clear() {
     tcpPingList = null;
   }
 
   private List<String> copyList(List<String> list) {
     List<String> l = new ArrayList<String>(20);
 
     if (list != null && !list.isEmpty()) {
       for (String s : list) {
         l.add(s);
       }
     }
     return l;
   }
 }
