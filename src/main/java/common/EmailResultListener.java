package common;

/** What a recovery-code request hands to its reply callback. */
public interface EmailResultListener {
}
