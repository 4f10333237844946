package app.applock.viewmodels

import app.viewmodel.GlobalSettingsViewModel

/** The settings screens' view model is the settings-row view model. */
typealias AppViewModel = GlobalSettingsViewModel
