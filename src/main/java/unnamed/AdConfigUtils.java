package unnamed;

/**
 * The ad settings under the name most callers use; every member is AdSettings'.
 */
public class AdConfigUtils extends AdSettings {
}
