package ralrivia.mail139.common.touch;

/**
 * One entry of the touch point configuration (TouchConfig.conf), read from JSON.
 */
public class TouchConfigBean {
}
