#version 150
// Simple: one fixed orange colour.
out vec4 out_Color;
void main() { out_Color = vec4(1.0, 0.5, 0.0, 1.0); }
