/*
 * Forwards a failed task's exception to the owning SignInHandler, setting its result to the value
 * g.a builds from that exception.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

class SignInFailureListener implements OnFailureListener {

  final SignInHandler owner;

  SignInFailureListener(SignInHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onFailure(Exception exception) {
    owner.result.setValue(com.firebase.ui.auth.data.model.g.a(exception));
  }
}
