package com.briberia.adapters.agent.densite.gui;
