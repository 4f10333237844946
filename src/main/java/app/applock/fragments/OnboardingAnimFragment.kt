/*
 * Shows an onboarding screen that plays its animation on creation. It can resize its layout to a
 * height passed in the arguments. It wires the button to the permission handler once the view
 * exists.
 */
package app.applock.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.OnboardingAnimFragmentBinding
import app.lock.ui.PermissionClickListener

class OnboardingAnimFragment : Fragment() {

    companion object {
        const val defaultHeight = 0
    }

    lateinit var binding: OnboardingAnimFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        state: Bundle?
    ): View {
        // Stored in the lateinit field so onViewCreated can reach the button. Reading it before
        // onCreateView runs would throw.
        val b = OnboardingAnimFragmentBinding.inflate(inflater).also { binding = it }
        b.animationView.run {
            playAnimation()
        }
        // Without arguments, the layout keeps its inflated height. Assigning layoutParams again
        // makes the new height take effect.
        arguments?.getInt("height")?.let {
            b.layout.run { layoutParams = (layoutParams as ViewGroup.LayoutParams).apply { height = it } }
        }
        return b.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding.button.setOnClickListener(PermissionClickListener(this, 2))
    }
}
