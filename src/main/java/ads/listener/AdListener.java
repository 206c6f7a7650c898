package ads.listener;

/** The type under which the ad providers hold the session's controller. */
public interface AdListener {
}
