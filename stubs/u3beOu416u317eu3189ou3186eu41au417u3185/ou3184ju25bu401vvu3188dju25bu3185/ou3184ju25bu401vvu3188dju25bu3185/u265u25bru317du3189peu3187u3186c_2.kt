// Stand-in for the obfuscated text-colour setter that FeedbackActivity imports (its library is not
// to be had): sets the view's text colour.
package u3beOu416u317eu3189ou3186eu41au417u3185.ou3184ju25bu401vvu3188dju25bu3185.ou3184ju25bu401vvu3188dju25bu3185

import android.widget.TextView

object u265u25bru317du3189peu3187u3186c_2 {
    fun ㆊЛИbㆉvawㆊ(view: TextView, colour: Int) {
        view.setTextColor(colour)
    }
}
