package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目单：按日期分组的节目
 */
public class MGSVProgrammeBean {
    private List<ProgramBean> program = new ArrayList<>();

    public List<ProgramBean> getProgram() {
        return program;
    }

    public void addProgram(ProgramBean bean) {
        program.add(bean);
    }

    public static class ProgramBean {
        private String programName;
        private boolean vipProgram;
        private List<ProgramContentBean> content = new ArrayList<>();

        public String getProgramName() { return programName; }
        public void setProgramName(String programName) { this.programName = programName; }
        public boolean isVipProgram() { return vipProgram; }
        public List<ProgramContentBean> getContent() { return content; }
        public void setContent(List<ProgramContentBean> content) { this.content = content; }

        public void addContent(ProgramContentBean bean) {
            content.add(bean);
        }
    }

    public static class ProgramContentBean {
        private String contId;
        private String contName;
        private String startHours;
        private String endHours;
        private String startTime;
        private String endTime;
        private String pID;
        private String sequence;
        private int status;

        public String getContId() { return contId; }
        public void setContId(String contId) { this.contId = contId; }
        public String getContName() { return contName; }
        public void setContName(String contName) { this.contName = contName; }
        public String getStartHours() { return startHours; }
        public void setStartHours(String startHours) { this.startHours = startHours; }
        public String getEndHours() { return endHours; }
        public void setEndHours(String endHours) { this.endHours = endHours; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public String getpID() { return pID; }
        public void setpID(String pID) { this.pID = pID; }
        public String getSequence() { return sequence; }
        public void setSequence(String sequence) { this.sequence = sequence; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }
}
