package unnamed;

public class ActivityBase extends BaseActivity {
}
