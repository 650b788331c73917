#version 150
// Simple2: the texture, unlit.
in vec2 v_UV;
uniform sampler2D uni_texture0;
out vec4 out_Color;
void main() { out_Color = texture(uni_texture0, v_UV); }
