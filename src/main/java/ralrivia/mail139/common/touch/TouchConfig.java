/*
 * Wraps the server-sent list of reporting configuration entries; the list stays null until set.
 */
package ralrivia.mail139.common.touch;

import java.util.List;

/**
 * 从从服务器下发的上报数据的配置队列
 */

public class TouchConfig
{

    private List<TouchConfigBean> conf;

    public List<TouchConfigBean> getConf()
    {
        return conf;
    }

    public void setConf(List<TouchConfigBean> conf)
    {
        this.conf = conf;
    }
}
